/*
 * Measures and truncates text by display width, with each character counting as half a unit or one
 * unit. getTextWidth decides by whether the char value is below 128, while truncateByWidth decides
 * by encoded byte length. The two methods can therefore count some characters differently.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;

import android.text.TextUtils;

public class TextTruncateUtil {

    private static boolean isAscii(char a) {
        int value = (int) a;
        // The quotient is 0 exactly for char values 0 to 127.
        int result = value / 128;
        return result == 0;
    }


    // ASCII characters count as half a unit, all others as one unit
    public static double getTextWidth(String text) {
        if (text == null) {
            return 0;
        }
        double textWidth = 0;
        char[] chars = text.toCharArray();
        for (char a : chars) {
            if (isAscii(a)) {
                textWidth += 0.5;
            } else {
                textWidth += 1;
            }
        }
        // The total is rounded up: "abc" is 1.5 and becomes 2, and "ab中" is 0.5 + 0.5 + 1 = 2.
        return Math.ceil(textWidth);
    }

    public static String truncateByWidth(String text, int minWidth) {
        try {
            if (!TextUtils.isEmpty(text) && minWidth >= 1) {
                // Only text narrower than minWidth is returned whole; text of equal width still
                // goes through the loop.
                if (minWidth > getTextWidth(text)) {
                    return text;
                }
                StringBuffer sb = new StringBuffer();
                double widthSum = 0;

                char[] chars = text.toCharArray();
                for (char a : chars) {
                    byte[] bytes = String.valueOf(a).getBytes(StringDecoder.decryptString(new byte[]{}, 159));
                    // A character that encodes to three bytes in the decoded charset counts as one
                    // unit, and any other length counts as half.
                    if (bytes.length == 3) {
                        widthSum += 1;
                    } else {
                        widthSum += 0.5;
                    }
                    // The character that first pushes the sum past minWidth is dropped and the
                    // loop stops, so minWidth 2 on "中中中" keeps two characters.
                    if (widthSum <= minWidth) {
                        sb.append(a);
                    } else {
                        break;
                    }
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the text is cut by char count instead of by width.
            return text.length() > minWidth ? text.substring(0, minWidth) : text;
        }
        // Empty text or a minWidth below 1 returns the empty string.
        return "";
    }
}
