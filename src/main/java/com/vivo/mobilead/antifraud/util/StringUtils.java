/*
 * Provides null and blank checks, timestamped ids, random lowercase letters and a reversible byte
 * encoding. encode turns each byte of the platform-default-charset bytes of a string into its
 * bitwise inverse, written in base 16. decodeString reads the text two hex digits at a time and
 * inverts each byte back. Because inverting twice gives the original byte, decodeString undoes
 * that inversion.
 */
package com.vivo.mobilead.antifraud.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class StringUtils {

    /**
     * The timestamp in milliseconds and a random number from 0 to 99999 fill the pattern;
     * Locale.CHINA fixes how the numbers are formatted.
     */
    public static String generateUniqueId() {
        return String.format(Locale.CHINA, StringDecoder.decryptString(new byte[]{},
                167), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    private static boolean isBlank(String str) {
        // trimToNull keeps null as null and turns whitespace-only text into "", so both count as
        // blank.
        return isEmpty(trimToNull(str));
    }

    // Inverts the bytes of the string and returns them as lowercase hex
    private static String encode(String source) {
        byte[] inverted = invertBytes(source.getBytes());
        StringBuilder result = new StringBuilder(2 * inverted.length);
        for (int i = 0, bufLength = inverted.length; i < bufLength; i++) {
            int number = inverted[i];
            // Turns a signed byte into 0..255; for example -1 becomes 255, and one addition is
            // enough because bytes are at least -128.
            while (number < 0) {
                number += 256;
            }
            // Values below 16 get a prefix, since Integer.toString gives them only one digit, e.g.
            // 10 gives "a".
            if (number < 16) {
                result.append(StringDecoder2.decode(new byte[]{-36}, 236));
            }
            result.append(Integer.toString(number, 16));
        }
        return result.toString();
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    private static String trimToNull(String str) {
        return str == null ? null : str.trim();
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (int i = 0, bufLength = buf.length; i < bufLength; i++) {
            int number = buf[i];
            // convert the signed byte to its unsigned value
            while (number < 0) {
                number += 256;
            }
            if (number < 16) {
                result.append(StringDecoder2.decode(new byte[]{15}, 63));
            }
            result.append(Integer.toString(number, 16));
        }
        return result.toString();
    }

    private static byte[] invertBytes(byte[] buf) {
        byte[] encoded = new byte[buf.length];
        for (int i = 0; i < buf.length; i++) {
            // Flips every bit, e.g. 0x41 becomes 0xBE.
            encoded[i] = (byte) (~buf[i]);
        }
        return encoded;
    }

    private static String randomLetters(int length) {
        char[] buffer = new char[length];
        Random random = new Random();
        for (int i = 0; i < buffer.length; ++i) {
            // nextInt(26) gives 0..25, so each character is a to z; a negative length throws
            // NegativeArraySizeException.
            buffer[i] = (char) ('a' + random.nextInt('z' - 'a' + 1));
        }
        return new String(buffer);
    }

    public static boolean isEmpty(final String str) {
        return str == null || str.isEmpty();
    }

    private static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    private static byte[] hexToBytes(String data) {
        byte[] bytes = data.getBytes();
        int count = bytes.length;
        // Each byte comes from two characters, so data must have an even length, or the last
        // two-character read runs past the end and throws.
        byte[] encoded = new byte[count / 2];
        for (int i = 0; i < count; i += 2) {
            String toParse = new String(bytes, i, 2);
            byte byteValue;
            int radix = 16;
            // Two hex digits give 0..255, and the cast wraps values above 127, e.g. "ff" gives 255
            // and then -1.
            byteValue = (byte) Integer.parseInt(toParse, radix);
            encoded[i / 2] = byteValue;
        }
        return encoded;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // Parses the hex string and inverts each byte
    public static String decodeString(String prefix) {
        // For example "be" gives 0xBE, which inverts to 0x41, then "A" in the default charset;
        // null input throws NullPointerException.
        return new String(invertBytes(hexToBytes(prefix)));
    }

}
