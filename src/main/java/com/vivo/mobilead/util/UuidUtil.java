/*
 * Builds identifiers from random UUIDs and the clock. digestToHex hashes bytes with a digest whose
 * algorithm name is decoded at runtime and renders the result as lowercase hex. generateHashedUuid
 * and generateShortId run a fresh random UUID through it, and generateTimestampId joins the
 * current millisecond time to the output of generateUuidNoDash.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class UuidUtil {
    public static String digestToHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 152));
            messageDigest.update(bArr);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 maps a signed byte to 0..255, so -1 becomes "ff" and not
                // "ffffffff"; values below 16 produce one digit and get a decoded prefix.
                String hexString = Integer.toHexString(digest[i] & 255);
                if (hexString.length() < 2) {
                    hexString = StringDecoder.decryptString(new byte[]{}, 67) + hexString;
                }
                stringBuffer.append(hexString);
            }
        } catch (Exception e) {
            // The exception is only printed. If getInstance fails, nothing has been appended yet,
            // so "" is returned.
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    public static String digestString(String str) {
        // Uses the platform default charset; a null str throws.
        return digestToHex(str.getBytes());
    }

    public static String generateHashedUuid() {
        return digestString(UUID.randomUUID().toString());
    }

    public static String generateShortId() {
        String generateHashedUuid = generateHashedUuid();
        // An empty digest, or one shorter than 16 characters, is returned unchanged; otherwise
        // only its first 16 characters are kept.
        if (TextUtils.isEmpty(generateHashedUuid) || generateHashedUuid.length() < 16) {
            return generateHashedUuid;
        }
        return generateHashedUuid.substring(0, 16);
    }

    public static String generateUuidNoDash() {
        // replaceAll treats the decoded string as a regular expression.
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decryptString(new byte[]{}, 67), "");
    }

    public static String generateTimestampId() {
        // Joins the millisecond clock, a decoded separator and a fresh generateUuidNoDash value.
        return System.currentTimeMillis() + StringDecoder.decryptString(new byte[]{}, 58) + generateUuidNoDash();
    }
}
