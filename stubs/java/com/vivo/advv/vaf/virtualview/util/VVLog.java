package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: its log. */
public class VVLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
