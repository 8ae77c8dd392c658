/*
 * Static logging facade that prefixes each message with optional caller-tag, package-tag and
 * thread details, cuts it into pieces of at most 4000 characters and sends each piece to logcat
 * and, when one exists, to a LogFileWriter. Its switches come from system properties read once
 * when the class loads. init sets the package tag and debuggable flag and is the only place the
 * file writer is created, so calls made before init log with an empty package tag and no file
 * output. Levels use the android.util.Log constants 2 through 6.
 */
package com.vivo.httpdns.log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.SystemProperties;

import java.io.File;

public final class HttpDnsLogger {
    /**
     * Short package name set by init, empty until then; it fills the package prefix in
     * buildMessage and is passed to the file writer.
     */
    private static String packageTag = "";
    /**
     * Created lazily under the class lock in init and never reset; while null, messages go to
     * logcat only.
     */
    private static LogFileWriter fileLogWriter = null;
    private static boolean appDebuggable = false;
    private static final boolean fileLogEnabled = SystemProperties.getBoolean(StringDecoder2.decode(new byte[]{}, 113), false);
    /**
     * Requested log file size in megabytes; the default of -1 is raised to the 5 MB minimum by
     * init.
     */
    private static final int fileLogSizeMb = SystemProperties.getInt(StringDecoder.decryptString(new byte[]{}, 245), -1);
    private static final boolean includeCallerTag = SystemProperties.getBoolean(StringDecoder.decryptString(new byte[]{}, 34), true);
    private static final boolean includeThreadInfo = SystemProperties.getBoolean(StringDecoder.decryptString(new byte[]{}, 247), true);
    private static final boolean includeProcessName = SystemProperties.getBoolean(StringDecoder2.decode(new byte[]{}, 197), true);
    private static final String settingKeyA = StringDecoder.decryptString(new byte[]{}, 23);
    private static final String settingKeyB = StringDecoder2.decode(new byte[]{}, 65);
    private static final String settingKeyC = StringDecoder.decryptString(new byte[]{}, 83);
    private static final String settingKeyD = StringDecoder.decryptString(new byte[]{}, 175);
    private static final String settingKeyE = StringDecoder.decryptString(new byte[]{}, 18);
    private static final String settingKeyF = StringDecoder.decryptString(new byte[]{}, 175);
    private static final String settingKeyG = StringDecoder.decryptString(new byte[]{}, 108);
    private static final String settingKeyH = StringDecoder2.decode(new byte[]{}, 12);
    private static final String settingKeyI = StringDecoder.decryptString(new byte[]{}, 41);
    private static final String settingKeyJ = StringDecoder2.decode(new byte[]{}, 108);
    public static final boolean sdkLogAllowed = SystemProperties.getStringWithDefault(StringDecoder.decryptString(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 80)).equals(StringDecoder.decryptString(new byte[]{}, 68));
    private static final boolean sLogEnabledByConfig = StringDecoder2.decode(new byte[]{}, 193).equals(SystemProperties.getStringWithDefault(StringDecoder.decryptString(new byte[]{}, 21), StringDecoder.decryptString(new byte[]{}, 143)));
    /**
     * Static fields initialize in textual order, so this must stay below the three flags it
     * combines; it is true only when the SDK property allows logging and either the console config
     * or file logging is on.
     */
    public static final boolean internalLogEnabled = sdkLogAllowed && (sLogEnabledByConfig || fileLogEnabled);
    public static final boolean consoleLogEnabled = SystemProperties.getStringWithDefault(StringDecoder.decryptString(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 5)).equals(StringDecoder.decryptString(new byte[]{}, 117));

    /**
     * Each prefix is added only when its property flag is set, in the order caller tag, package
     * tag, thread id and name, then the message; with all three flags off the message comes back
     * unchanged.
     */
    private static String buildMessage(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(includeCallerTag ? StringDecoder.decryptString(new byte[]{}, 57) + str + StringDecoder2.decode(new byte[]{}, 171) : "");
        sb.append(includeProcessName ? StringDecoder2.decode(new byte[]{}, 22) + packageTag + StringDecoder2.decode(new byte[]{}, 99) : "");
        sb.append(includeThreadInfo ? StringDecoder2.decode(new byte[]{}, 80) + Thread.currentThread().getId() + StringDecoder.decryptString(new byte[]{}, 111) + Thread.currentThread().getName() + StringDecoder2.decode(new byte[]{}, 167) : "");
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Public methods map to android.util.Log levels: verbose 2, debug 3, info 4, warn 5, error 6.
     * The two-argument forms pass a null throwable.
     */
    public static void debug(String str, String str2) {
        logChunked(3, str, str2, null);
    }

    public static void error(String str, String str2) {
        logChunked(6, str, str2, null);
    }

    /**
     * Returns true only when a file writer exists and was asked to flush; false before init or
     * when init could not create one.
     */
    public static boolean flush() {
        LogFileWriter logFileWriter = fileLogWriter;
        if (logFileWriter != null) {
            logFileWriter.flushEntries();
            return true;
        }
        return false;
    }

    public static void info(String str, String str2) {
        logChunked(4, str, str2, null);
    }

    /**
     * A null context leaves the package tag and debuggable flag untouched and skips file setup. A
     * non-null one replaces both on every call, while the file writer is made at most once.
     */
    public static void init(@NonNull Context context, boolean z) {
        Context applicationContext;
        if (context != null) {
            appDebuggable = isAppDebuggable(context);
            applicationContext = context.getApplicationContext();
            String packageName = applicationContext.getPackageName();
            // Keeps the part after the last separator; a separator at index 0, or none at all
            // (-1), leaves the full package name.
            int lastIndexOf = packageName.lastIndexOf(StringDecoder2.decode(new byte[]{}, 253));
            if (lastIndexOf > 0) {
                packageTag = packageName.substring(lastIndexOf + 1);
            } else {
                packageTag = packageName;
            }
        } else {
            applicationContext = context;
        }
        // A file writer is wanted when the property enables it or the caller passes true; a null
        // context cannot supply a directory, so nothing is created.
        if (fileLogEnabled || z) {
            if (applicationContext == null) {
                return;
            }
            // The lock and null check let concurrent init calls create at most one writer; later
            // calls keep the first writer and its size limit.
            synchronized (HttpDnsLogger.class) {
                if (fileLogWriter == null) {
                    File externalFilesDir = applicationContext.getExternalFilesDir(StringDecoder2.decode(new byte[]{-106, -30, -106, -26, -53, -81, -63, -78, -97, -13, -100, -5}, 254));
                    // getExternalFilesDir can return null when shared storage is unavailable; in
                    // that case, or if the directory cannot be made, init returns and file logging
                    // stays off.
                    if (externalFilesDir == null || (!externalFilesDir.exists() && !externalFilesDir.mkdirs())) {
                        return;
                    }
                    fileLogWriter = new LogFileWriter(new File(externalFilesDir, StringDecoder.decryptString(new byte[]{}, 102)), packageTag);
                    LogFileWriter logFileWriter = fileLogWriter;
                    // Clamps the size to 5..100 MB: -1 becomes 5, giving 5*1024*1024L = 5242880
                    // bytes, and 250 becomes 100, giving 104857600 bytes. The int stays small, so
                    // i*1024 cannot overflow before the long multiply.
                    int i = fileLogSizeMb;
                    if (i < 5) {
                        i = 5;
                    }
                    if (i > 100) {
                        i = 100;
                    }
                    logFileWriter.setMaxSize(i * 1024 * 1024L);
                }
            }
        }
    }

    public static void info(String str, String str2, Throwable th) {
        logChunked(4, str, str2, th);
    }

    /**
     * Reads the debuggable bit from ApplicationInfo. Any exception leaves the result false, and
     * the outcome is logged through info only when internal logging is on.
     */
    private static boolean isAppDebuggable(Context context) {
        boolean z = false;
        try {
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            if ((context.getApplicationInfo().flags & 2) != 0) {
                z = true;
            }
        } catch (Exception e) {
            if (internalLogEnabled) {
                info(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 176), e);
            }
        }
        if (internalLogEnabled) {
            info(StringDecoder.decryptString(new byte[]{}, 154), StringDecoder.decryptString(new byte[]{}, 140) + z);
        }
        return z;
    }

    public static boolean isDebuggable() {
        return appDebuggable;
    }

    private static void logChunked(int i, String str, String str2, Throwable th) {
        String buildMessage = buildMessage(str, str2);
        // The caller tag is already inside the message when this flag is set, so the logcat tag is
        // replaced by a fixed one.
        if (includeCallerTag) {
            str = StringDecoder2.decode(new byte[]{}, 198);
        }
        // emit the message in chunks of at most 4000 characters
        int end;
        // A 9000-character message produces three calls covering 0–4000, 4000–8000 and 8000–9000,
        // each with the same throwable. An empty message produces no call at all.
        for (int start = 0; start < buildMessage.length(); start = end) {
            int length = buildMessage.length();
            end = start + 4000;
            printToLogcat(i, str, length < end ? buildMessage.substring(start) : buildMessage.substring(start, end), th);
        }
    }

    /**
     * Verbose (2) and debug (3) reach logcat only when the config flag is on, while 4 to 6 always
     * do. Each level also goes to the file writer when it exists, and unknown levels are dropped.
     * An Exception thrown while logging is caught and reported with Log.e, so it does not reach
     * the caller.
     */
    private static void printToLogcat(int i, String str, String str2, Throwable th) {
        try {
            switch (i) {
                case 2:
                    if (sLogEnabledByConfig) {
                        if (th == null) {
                            android.util.Log.v(str, str2);
                        } else {
                            android.util.Log.v(str, str2, th);
                        }
                    }
                    // The writer is copied to a local so that a single read is both checked and
                    // used.
                    LogFileWriter logFileWriter = fileLogWriter;
                    if (logFileWriter != null) {
                        logFileWriter.logDebug(str, str2, th);
                    }
                    return;
                case 3:
                    if (sLogEnabledByConfig) {
                        if (th == null) {
                            android.util.Log.d(str, str2);
                        } else {
                            android.util.Log.d(str, str2, th);
                        }
                    }
                    LogFileWriter logFileWriter2 = fileLogWriter;
                    if (logFileWriter2 != null) {
                        logFileWriter2.logWarn(str, str2, th);
                    }
                    return;
                case 4:
                    if (th == null) {
                        android.util.Log.i(str, str2);
                    } else {
                        android.util.Log.i(str, str2, th);
                    }
                    LogFileWriter logFileWriter3 = fileLogWriter;
                    if (logFileWriter3 != null) {
                        logFileWriter3.logVerbose(str, str2, th);
                    }
                    return;
                case 5:
                    if (th == null) {
                        android.util.Log.w(str, str2);
                    } else {
                        android.util.Log.w(str, str2, th);
                    }
                    LogFileWriter logFileWriter4 = fileLogWriter;
                    if (logFileWriter4 != null) {
                        logFileWriter4.logError(str, str2, th);
                    }
                    return;
                case 6:
                    if (th == null) {
                        android.util.Log.e(str, str2);
                    } else {
                        android.util.Log.e(str, str2, th);
                    }
                    LogFileWriter logFileWriter5 = fileLogWriter;
                    if (logFileWriter5 != null) {
                        logFileWriter5.logInfo(str, str2, th);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // Uses android.util.Log directly rather than this class, so reporting a failure cannot
            // recurse back into printToLogcat.
            Log.e(StringDecoder.decryptString(new byte[]{}, 21), StringDecoder.decryptString(new byte[]{}, 173) + e);
        }
    }

    /**
     * Like every entry point, this goes through logChunked, so prefixes and chunking apply before
     * the level filter in printToLogcat.
     */
    public static void verbose(String str, String str2, Throwable th) {
        logChunked(2, str, str2, th);
    }

    public static void warn(String str, String str2, Throwable th) {
        logChunked(5, str, str2, th);
    }

    public static void debug(String str, String str2, Throwable th) {
        logChunked(3, str, str2, th);
    }

    public static void error(String str, String str2, Throwable th) {
        logChunked(6, str, str2, th);
    }

    /**
     * Passes a null throwable, so every chunk uses the two-argument logcat call.
     */
    public static void verbose(String str, String str2) {
        logChunked(2, str, str2, null);
    }

    public static void warn(String str, String str2) {
        logChunked(5, str, str2, null);
    }
}
