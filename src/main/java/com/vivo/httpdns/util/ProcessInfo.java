/*
 * Identifies the process the host app is running in and caches the results for each instance: the
 * package name from the context, the process id from Process.myPid, and the process name from the
 * first of three sources that returns text. getProcessName tries Application.getProcessName on API
 * 28 and later, then a reflective static call, then the ActivityManager process list matched by
 * pid, and holds a lock while it does so. isMainProcess, getSubProcessName and appendProcessName
 * compare the process name with the package name to tell the main process from secondary ones and
 * to tag thread names.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.log.HttpDnsLogger;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

public final class ProcessInfo {

    private static final String EMPTY_DEFAULT = null;

    /**
     * An empty string means the value is not resolved yet; the getters look it up again while the
     * cache is empty and never store an empty result.
     */
    private String packageNameCache = "";

    private String processNameCache = "";

    /**
     * A value of 0 or below means the pid has not been read yet.
     */
    private int processIdCache = 0;

    private final Object lock = new Object();
    private final Context context;

    public ProcessInfo(Context context) {
        this.context = context;
    }

    private static String getProcessNameFromReflection() {
        String processName;
        try {
            // Passing false loads the class without running its static initializer, using the
            // Application class loader.
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName(
                    StringDecoder2.decode(new byte[]{}, 241), false, Application.class.getClassLoader());
            @SuppressLint("DiscouragedPrivateApi") Method getProcessName = activityThread.getDeclaredMethod(StringDecoder2.decode(new byte[]{},
                    153));
            getProcessName.setAccessible(true);
            // The method takes no arguments and is called as a static method with a null receiver;
            // a result that is not a String, or is empty, falls through to the empty return.
            Object invoke = getProcessName.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 103), e);
            }
        }
        processName = "";
        return processName;
    }

    private static String getProcessNameFromApi() {
        String processName;
        // Application.getProcessName exists only from API 28, so older devices go straight to the
        // empty result.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 219), e);
                }
            }
        }
        processName = "";
        return processName;
    }

    public String getSubProcessName() {
        String pn = this.getPackageName();
        String processName = this.getProcessName();
        // The main process returns an empty string. Otherwise the text after the first decoded
        // separator is returned, so a name made of the package, the separator and a suffix gives
        // the suffix. A separator at index 0, or no separator, returns the whole name, and an
        // unresolved empty name returns empty.
        if (pn.equals(processName)) {
            return "";
        } else {
            int index = processName.indexOf(StringDecoder2.decode(new byte[]{}, 8));
            return index > 0 ? processName.substring(index + 1) : processName;
        }
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(this.packageNameCache)) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                this.packageNameCache = packageName;
            }
        }
        return packageNameCache;
    }

    public int getProcessId() {
        if (processIdCache <= 0) {
            processIdCache = Process.myPid();
        }
        return processIdCache;
    }

    public String getProcessName() {
        // The empty check runs outside the lock, so concurrent first callers may each run the
        // lookups in turn; the lock only stops them running at the same time.
        if (TextUtils.isEmpty(this.processNameCache)) {
            String processName;
            synchronized (this.lock) {
                // The public API is tried first, then reflection, then the ActivityManager scan,
                // and each returns empty on failure so that the next one is tried.
                processName = getProcessNameFromApi();
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromReflection();
                }
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromActivityManager(this.context);
                }
                // Only a non-empty name is cached, so when every source fails this call returns
                // empty and the next call tries again.
                if (!TextUtils.isEmpty(processName)) {
                    this.processNameCache = processName;
                }
            }
        }
        return this.processNameCache;
    }

    public boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = getProcessName();
        // An unresolved process name is empty, so this returns false unless the package name is
        // also empty.
        return packageName.equals(processName);
    }

    public String appendProcessName(String threadName) {
        String subProcess = this.getSubProcessName();
        // The main process, or one whose name could not be resolved, gets only the decoded suffix;
        // a secondary process has its short name wrapped in decoded delimiters.
        if (TextUtils.isEmpty(subProcess)) {
            return threadName + StringDecoder2.decode(new byte[]{}, 104);
        } else {
            return threadName + StringDecoder.decryptString(new byte[]{}, 102) + subProcess + StringDecoder2.decode(new byte[]{}, 206);
        }
    }

    @NonNull
    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = Process.myPid();
            // The running-process list is checked for null, and the loop stops at the first entry
            // whose pid matches this process.
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 167));
            if (am != null) {
                List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                if (runningApps != null) {
                    String processName = "";
                    for (RunningAppProcessInfo runningApp : runningApps) {
                        if (runningApp.pid == pid) {
                            processName = runningApp.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(processName)) {
                        return processName;
                    }
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 246), StringDecoder.decryptString(new byte[]{}, 243), e);
            }
        }
        return "";
    }
}
