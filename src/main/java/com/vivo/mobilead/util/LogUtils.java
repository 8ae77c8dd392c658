package com.vivo.mobilead.util;

import app.strings.StringDecoder;

import ad.logging.AdCallback;

import android.util.Log;

public final class LogUtils {
    private static String logPrefix = "";
    private static boolean enabled;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            AdCallback.info(logPrefix + tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            AdCallback.debug(logPrefix + tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            AdCallback.warning(logPrefix + tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            AdCallback.verbose(logPrefix + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            AdCallback.error(logPrefix + tag, msg);
        }
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            AdCallback.infoWithThrowable(logPrefix + tag, msg, tr);
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            AdCallback.debugWithThrowable(logPrefix + tag, msg, tr);
        }
    }

    public static void logStackTrace(Throwable tr) {
        if (enabled) {
            AdCallback.debug(logPrefix + StringDecoder.decryptString(new byte[]{}, 24), Log.getStackTraceString(tr));
        }
    }
}
