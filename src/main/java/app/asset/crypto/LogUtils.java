/*
 * Static wrappers that send tagged messages to the Logger singleton at fixed priorities: 2 for
 * verbose, 4 for info and 3 for the other message methods. Only debugWithThrowable passes a
 * throwable, and addTagWhitelist adds tags to the logcat printer's filter.
 */
package app.asset.crypto;

import app.logging.Logger;

import java.util.List;

public final class LogUtils {
    public static void verbose(String tag, String msg) {
        Logger.getInstance().println2(2, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        Logger.getInstance().println2(3, tag, msg, null);
    }

    public static void printDebug(String tag, String msg) {
        Logger.getInstance().println2(3, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        Logger.getInstance().println2(4, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        Logger.getInstance().println2(3, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        Logger.getInstance().println2(3, tag, msg, tr);
    }

    /**
     * LogcatPrinter keeps printing whitelisted tags even after it has been disabled.
     */
    public static void addTagWhitelist(List<String> tags) {
        Logger.getInstance().addFilterTags(tags);
    }
}
