package com.vivo.advv;

import android.content.res.Resources;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: its value helpers. */
public class Utils {
    /** Whether a template value is an expression (bound to data later): written ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }
}
