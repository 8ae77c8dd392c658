package com.vivo.mobilead.util;

import android.graphics.Color;

/** Color.parseColor that gives 0 (transparent) for a missing or malformed colour instead of throwing. */
public class ColorUtil {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }
}
