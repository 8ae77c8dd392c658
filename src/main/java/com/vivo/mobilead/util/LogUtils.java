package com.vivo.mobilead.util;

import app.strings.StringDecoder;

import app.logging.Logger;

import android.util.Log;

/**
 * Static facade that forwards each message to the shared Logger at a fixed Android priority, gated
 * by one flag and with a common tag prefix.
 */
public final class LogUtils {
    /**
     * Prepended to every tag; it is empty by default, so tags pass through unchanged until it is
     * given a value.
     */
    private static String logPrefix = "";
    /**
     * Defaults to false, and every method here returns without logging while it is false; no
     * method in this class ever sets it.
     */
    private static boolean enabled;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            // The null final argument means no throwable is attached; the WithThrowable variants
            // pass theirs in this slot instead.
            Logger.getInstance().println2(Log.INFO, logPrefix + tag, msg, null);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Logger.getInstance().println2(Log.DEBUG, logPrefix + tag, msg, null);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            Logger.getInstance().println2(Log.WARN, logPrefix + tag, msg, null);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            Logger.getInstance().println2(Log.VERBOSE, logPrefix + tag, msg, null);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Logger.getInstance().println2(Log.ERROR, logPrefix + tag, msg, null);
        }
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            Logger.getInstance().println2(Log.INFO, logPrefix + tag, msg, tr);
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            Logger.getInstance().println2(Log.DEBUG, logPrefix + tag, msg, tr);
        }
    }

    public static void logStackTrace(Throwable tr) {
        if (enabled) {
            // Logs the full stack trace text as the message at DEBUG level, under a fixed decoded
            // tag rather than one supplied by the caller.
            Logger.getInstance().println2(Log.DEBUG, logPrefix + StringDecoder.decryptString(new byte[]{}, 24), Log.getStackTraceString(tr), null);
        }
    }

    /**
     * Overload for callers that pass a throwable to logDebug; it behaves exactly like
     * logDebugWithThrowable.
     */
    public static void logDebug(String tag, String msg, Throwable tr) {
        logDebugWithThrowable(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    /**
     * Uses the same gate and prefix as logError, but attaches the throwable at ERROR level.
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            Logger.getInstance().println2(Log.ERROR, logPrefix + tag, msg, tr);
        }
    }
}
