/*
 * Sends formatted messages to the Android log only when the static enabled flag is on and the
 * call's priority is at or above the static minimum level, which starts at WARN. Each message is
 * passed through formatMessage, which joins any String[] arguments into one string, applies
 * String.format and puts the current thread id in front. printThrowable writes stack traces
 * instead, and errorForce skips the enabled check.
 */
package com.vivo.mobilead.antifraud.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.util.Log;

public final class Logger {

    /**
     * Built once at class load; StringUtils.decodeString needs an even-length string of hex
     * digits, or class initialisation throws.
     */
    public static String logTag = StringUtils.decodeString(StringDecoder2.decode(new byte[]{},
            20));

    /**
     * Starts false, so every method except errorForce prints nothing until this is set.
     */
    private static boolean enabled;

    /**
     * Android priorities rise VERBOSE(2) < DEBUG(3) < INFO(4) < WARN(5) < ERROR(6); with WARN,
     * only warn, error and errorForce pass their level check.
     */
    private static int logLevel = Log.WARN;

    /**
     * Changes the caller's varargs array in place: each String[] element is replaced by its joined
     * string.
     */
    private static String formatMessage(String message, Object... objects) {
        // String arrays are joined into a single string before formatting
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];
            if (object instanceof String[]) {
                objects[i] = joinStrings((String[]) object);
            }
        }

        // Throws IllegalFormatException if the placeholders in message don't match the arguments.
        String formattedMessage = String.format(message, objects);
        // Result is a fixed prefix, the calling thread's id, a separator, then the formatted text.
        return new StringBuilder(StringDecoder.decryptString(new byte[]{},
                14)).append(Thread.currentThread().getId())
                .append(StringDecoder.decryptString(new byte[]{},
                        165)).append(formattedMessage).toString();
    }

    /**
     * For {"a","b","c"} the result is the opening text, a, separator, b, separator, c, then the
     * closing text; an empty array returns a fixed string instead.
     */
    private static String joinStrings(String[] strings) {
        if (strings.length == 0) {
            return StringDecoder2.decode(new byte[]{},
                    61);
        }

        StringBuilder stringBuilder = new StringBuilder(StringDecoder2.decode(new byte[]{},
                193));
        int i = 0;
        // The loop stops before the last element so no separator follows it.
        int lengthThree = strings.length - 1;
        while (i < lengthThree) {
            stringBuilder.append(strings[i]);
            stringBuilder.append(StringDecoder.decryptString(new byte[]{},
                    240));
            i++;
        }

        // The array has at least one element here, because the empty case returned earlier.
        stringBuilder.append(strings[lengthThree]);
        stringBuilder.append(StringDecoder2.decode(new byte[]{},
                240));

        return stringBuilder.toString();
    }

    private static void setLevel(int level) {
        logLevel = level;
    }

    public static void debug(String tag, String message, Object... objects) {
        if (enabled && Logger.logLevel <= Log.DEBUG) {
            Log.d(tag, formatMessage(message, objects));
        }
    }

    /**
     * Goes to standard error rather than Log, and ignores logLevel.
     */
    public static void printThrowable(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }

    private static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void warn(String tag, String message, Object... objects) {
        if (enabled && Logger.logLevel <= Log.WARN) {
            Log.w(tag, formatMessage(message, objects));
        }
    }

    public static void error(String tag, String message, Object... objects) {
        if (enabled && Logger.logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(message, objects));
        }
    }

    public static void info(String tag, String message, Object... objects) {
        if (enabled && Logger.logLevel <= Log.INFO) {
            Log.i(tag, formatMessage(message, objects));
        }
    }

    private static void verbose(String tag, String message, Object... objects) {
        if (enabled && Logger.logLevel <= Log.VERBOSE) {
            Log.v(tag, formatMessage(message, objects));
        }
    }

    // Logs regardless of the enabled flag
    private static void errorForce(String tag, String message, Object... objects) {
        // Still honours logLevel, so setting the level above ERROR would silence this too.
        if (logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(message, objects));
        }
    }

}
