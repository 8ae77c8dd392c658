/*
 * Sends log lines to Android logcat only while the static enabled flag is true, prefixing each
 * caller's tag with a decoded string; with the flag false, both methods do nothing.
 */
package com.vivo.ad.identity;

import app.strings.StringDecoder;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;
    
    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(StringDecoder.decryptString(new byte[]{}, 153) + tag, message);
        }
    }
    
    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(StringDecoder.decryptString(new byte[]{}, 64) + tag, message, throwable);
        }
    }
}
