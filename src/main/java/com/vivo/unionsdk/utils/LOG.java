package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log: one prefix per side (the SDK in the game, or the SDK talking to the service app). */
public class LOG {
    public static boolean DEBUG = true;
    private static String prefix = LopPrefix.SDK.tag;

    public enum LopPrefix {
        SDK("union."), SDKTOAPK("union.apk.");

        final String tag;

        LopPrefix(String tag) {
            this.tag = tag;
        }
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix.tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(prefix + tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(prefix + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(prefix + tag, String.valueOf(msg), t);
    }
}
