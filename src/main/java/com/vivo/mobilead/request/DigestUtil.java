/*
 * Hashes a string's bytes, taken in the platform default charset, with the MessageDigest algorithm
 * named by a decoded string and returns the digest as lowercase hex; any error is rethrown.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static final String hexDigest(String data) throws NoSuchAlgorithmException {
        char[] hexDigits = {'0', '1', '2','3','4' ,'5' ,'6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] bytes = data.getBytes();
            MessageDigest digest = java.security.MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{76, 109, 112, 102, 10}, 99));
            digest.update(bytes);

            byte[] md = digest.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two digits, high nibble then low, so byte 0xAB gives A then B,
                // lowered to ab at the end.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
