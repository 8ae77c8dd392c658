/*
 * Forwards debug and error messages to LogUtils only while the static enabled flag is true; the
 * flag starts out false.
 */
package com.vivo.mobilead.provider;

import com.vivo.mobilead.util.LogUtils;

public class AdLog {

    private static volatile boolean enabled = false;
    
    public static void debug(String tag, String msg) {
        if (enabled) {
            LogUtils.logDebug(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            LogUtils.logError(tag, msg);
        }
    }
}
