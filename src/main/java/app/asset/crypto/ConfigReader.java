package app.asset.crypto;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.security.MessageDigest;

public final class ConfigReader {

    // Lookup table of the sixteen hex digits, indexed by nibble value
    public static final String[] HEX_DIGITS = {StringDecoder.decryptString(new byte[0], 182), StringDecoder2.decode(new byte[]{25}, 40), StringDecoder.decryptString(new byte[0], 252), StringDecoder.decryptString(new byte[0], 54), StringDecoder.decryptString(new byte[0], 89), StringDecoder.decryptString(new byte[0], 69), StringDecoder.decryptString(new byte[0], 197), StringDecoder.decryptString(new byte[0], 197), StringDecoder2.decode(new byte[]{-89}, 159), StringDecoder2.decode(new byte[]{3}, 58), StringDecoder2.decode(new byte[]{-49}, 174), StringDecoder.decryptString(new byte[0], 214), StringDecoder.decryptString(new byte[0], 46), StringDecoder.decryptString(new byte[0], 120), StringDecoder2.decode(new byte[]{16}, 117), StringDecoder2.decode(new byte[]{-28}, 130)};

    public static String digestToHex(String content) {
        String result = null;
        try {
            result = new String(content);
            result = toHex(MessageDigest.getInstance(StringDecoder.decryptString(new byte[0], 248)).digest(result.getBytes()));
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }

    public static String byteToHex(byte b) {
        int value = b;
        if (value < 0) {
            value += 256;
        }
        int high = value / 16;
        int low = value % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    public static String digestHex(String input) {
        try {
            byte[] digest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{113, 79, 122, 90, 10}, 229)).digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString(b & 255 | 0xffffff00).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The asset that holds the value for a key: named by the key's hex digest. */
    public static String resolveAssetName(String key) {
        return digestHex(key);
    }
}
