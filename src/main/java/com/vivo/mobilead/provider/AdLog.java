package com.vivo.mobilead.provider;

import support.log.LogPrinter;

public class AdLog {

    private static volatile boolean enabled = false;
    
    public static void debug(String tag, String msg) {
        if (enabled) {
            LogPrinter.debug(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            LogPrinter.error(tag, msg);
        }
    }
}
