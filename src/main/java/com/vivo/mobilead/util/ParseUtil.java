package com.vivo.mobilead.util;

public class ParseUtil {

    /** The number the text holds, 0 when it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
