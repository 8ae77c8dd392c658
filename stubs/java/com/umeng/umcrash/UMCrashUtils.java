/* Stand-in for a third-party crash SDK's text helper (not on Maven Central): cuts a text to at most the given
 * number of UTF-8 bytes, on a character boundary. */
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public final class UMCrashUtils {
    private UMCrashUtils() {
    }

    public static String splitByByte(String text, int maxBytes) {
        if (text == null || text.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int size = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + size > maxBytes) {
                break;
            }
            out.appendCodePoint(cp);
            bytes += size;
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
