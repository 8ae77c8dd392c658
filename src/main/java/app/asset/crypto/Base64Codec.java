package app.asset.crypto;

public final class Base64Codec {

    public static final char[] ALPHABET;

    public static final byte[] DECODE_TABLE;

    static {
        DECODE_TABLE = new byte[128];
        ALPHABET = new char[64];
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        byte[] table = DECODE_TABLE;
        table[43] = 62;
        table[47] = 63;
        for (int i = 0; i <= 25; i++) {
            ALPHABET[i] = (char) (i + 65);
        }
        for (int i = 26; i <= 51; i++) {
            ALPHABET[i] = (char) ((i - 26) + 97);
        }
        for (int i = 52; i <= 61; i++) {
            ALPHABET[i] = (char) ((i - 52) + 48);
        }
        ALPHABET[62] = '+';
        ALPHABET[63] = '/';
    }

    public static byte[] decode(String base64) {
        byte[] result = null;
        if (base64 == null) {
            return null;
        }
        char[] chars = base64.toCharArray();
        int length = removeWhitespace(chars);
        if (length % 4 != 0) {
            return null;
        }
        int quadCount = length / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        byte[] buffer = new byte[quadCount * 3];
        int quad = 0;
        int charIndex = 0;
        int byteIndex = 0;
        // Every group except the last one carries no padding
        for (; quad < quadCount - 1; quad++) {
            char c1 = chars[charIndex++];
            if (!isBase64Char(c1)) {
                return null;
            }
            char c2 = chars[charIndex++];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = chars[charIndex++];
            if (!isBase64Char(c3)) {
                return null;
            }
            char c4 = chars[charIndex++];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            buffer[byteIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            buffer[byteIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            buffer[byteIndex++] = (byte) ((b3 << 6) | b4);
        }
        char c1 = chars[charIndex++];
        if (isBase64Char(c1)) {
            char c2 = chars[charIndex++];
            if (isBase64Char(c2)) {
                byte b1 = DECODE_TABLE[c1];
                byte b2 = DECODE_TABLE[c2];
                char c3 = chars[charIndex];
                char c4 = chars[charIndex + 1];
                if (isBase64Char(c3) && isBase64Char(c4)) {
                    byte b3 = DECODE_TABLE[c3];
                    byte b4 = DECODE_TABLE[c4];
                    buffer[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    buffer[byteIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                    buffer[byteIndex + 2] = (byte) (b4 | (b3 << 6));
                    return buffer;
                }
                if (isPadding(c3) && isPadding(c4)) {
                    if ((b2 & 15) != 0) {
                        return null;
                    }
                    byte[] trimmed = new byte[(quad * 3) + 1];
                    System.arraycopy(buffer, 0, trimmed, 0, quad * 3);
                    trimmed[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    return trimmed;
                }
                if (!isPadding(c3) && isPadding(c4)) {
                    byte b3 = DECODE_TABLE[c3];
                    if ((b3 & 3) != 0) {
                        return null;
                    }
                    result = new byte[(quad * 3) + 2];
                    System.arraycopy(buffer, 0, result, 0, quad * 3);
                    result[byteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    result[byteIndex + 1] = (byte) (((b3 >> 2) & 15) | ((b2 & 15) << 4));
                }
            }
        }
        return result;
    }

    public static boolean isBase64Char(char ch) {
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int count = 0;
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(chars[i])) {
                chars[count] = chars[i];
                count++;
            }
        }
        return count;
    }

    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static boolean isPadding(char ch) {
        return ch == '=';
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int bitCount = bytes.length * 8;
        if (bitCount == 0) {
            return "";
        }
        int remainder = bitCount % 24;
        int groupCount = bitCount / 24;
        char[] out = new char[remainder != 0 ? (groupCount + 1) * 4 : groupCount * 4];
        int group = 0;
        int byteIndex = 0;
        int charIndex = 0;
        while (group < groupCount) {
            byte b1 = bytes[byteIndex++];
            byte b2 = bytes[byteIndex++];
            byte b3 = bytes[byteIndex++];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            // Shift right without sign extension
            int shifted1 = b1 >> 2;
            if ((b1 & Byte.MIN_VALUE) != 0) {
                shifted1 ^= 192;
            }
            byte high1 = (byte) shifted1;
            int shifted2 = b2 >> 4;
            if ((b2 & Byte.MIN_VALUE) != 0) {
                shifted2 ^= 240;
            }
            byte high2 = (byte) shifted2;
            byte high3 = (byte) ((b3 & Byte.MIN_VALUE) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
            out[charIndex++] = ALPHABET[high1];
            out[charIndex++] = ALPHABET[(low1 << 4) | high2];
            out[charIndex++] = ALPHABET[(low2 << 2) | high3];
            out[charIndex++] = ALPHABET[b3 & 63];
            group++;
        }
        if (remainder == 8) {
            byte b1 = bytes[byteIndex];
            byte low1 = (byte) (b1 & 3);
            int shifted1 = b1 >> 2;
            byte high1 = (byte) ((b1 & Byte.MIN_VALUE) != 0 ? shifted1 ^ 192 : shifted1);
            out[charIndex++] = ALPHABET[high1];
            out[charIndex++] = ALPHABET[low1 << 4];
            out[charIndex] = '=';
            out[charIndex + 1] = '=';
        } else if (remainder == 16) {
            byte b1 = bytes[byteIndex];
            byteIndex++;
            byte b2 = bytes[byteIndex];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            int shifted1 = b1 >> 2;
            byte high1 = (byte) ((b1 & Byte.MIN_VALUE) != 0 ? shifted1 ^ 192 : shifted1);
            int shifted2 = b2 >> 4;
            byte high2 = (byte) ((b2 & Byte.MIN_VALUE) != 0 ? shifted2 ^ 240 : shifted2);
            out[charIndex++] = ALPHABET[high1];
            out[charIndex++] = ALPHABET[high2 | (low1 << 4)];
            out[charIndex] = ALPHABET[low2 << 2];
            out[charIndex + 1] = '=';
        }
        return new String(out);
    }
}
