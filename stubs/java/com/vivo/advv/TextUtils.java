package com.vivo.advv;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: its text helper. */
public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
