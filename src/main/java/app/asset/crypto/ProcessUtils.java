/*
 * Finds the name of the running process and compares it with the package name to tell whether the
 * code runs in the app's main process. getCurrentProcessName tries three sources in turn: a
 * reflective static method call, a read from a file whose path is decoded at runtime, and the
 * ActivityManager list of running processes. Each source returns an empty string on failure, which
 * moves the lookup on to the next source.
 */
package app.asset.crypto;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        // An empty name never counts as main, even if the package name is also empty.
        return packageName.equals(processName) && processName.length() > 0;
    }


    public static String getCurrentProcessName(Context context) {
        String processNameByReflection = getProcessNameByReflection(context);
        if (processNameByReflection.isEmpty()) {
            processNameByReflection = readCmdlineProcessName();
            if (processNameByReflection.isEmpty()) {
                // The last fallback's result is returned as is, so the method can still return an
                // empty string.
                return getRunningProcessName(context);
            }
        }
        return processNameByReflection;
    }


    // Reads the NUL-terminated process name, at most 256 bytes.
    public static String readCmdlineProcessName() {
        String path = StringDecoder2.decode(new byte[]{}, 68);
        FileInputStream fileInputStream = null;
        String result = "";
        try {
            fileInputStream = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int read = fileInputStream.read();
            int i = 0;
            // read() returns -1 at end of file and 0 at a NUL byte, and both end the loop; any
            // other byte is 1 to 255 and keeps the loop going.
            while (read > 0 && i < 256) {
                buffer[i] = (byte) read;
                read = fileInputStream.read();
                i++;
            }
            // If no bytes were read, the result stays empty and the caller moves on to the next
            // source.
            if (i > 0) {
                result = new String(buffer, 0, i, StringDecoder2.decode(new byte[]{}, 160));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    public static String getProcessNameByReflection(Context context) {
        String str = "";
        try {
            Method declaredMethod = Class.forName(StringDecoder.decryptString(new byte[]{}, 174), false, Application.class.getClassLoader()).getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 183), new Class[0]);
            declaredMethod.setAccessible(true);
            // The method is invoked with a null receiver, so it must be static; a return value
            // that is not a String counts as no name.
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                return (String) invoke;
            }
            return str;
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }


    public static String getRunningProcessName(Context context) {
        String str = "";
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 40))).getRunningAppProcesses();
        // A null list is treated as no match.
        if (runningAppProcesses == null) {
            return str;
        }
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == myPid) {
                // Entries are matched by pid, and the first entry with this process's pid is
                // returned.
                return runningAppProcessInfo.processName;
            }
        }
        return str;
    }
}
