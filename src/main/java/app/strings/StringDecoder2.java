package app.strings;

import java.nio.charset.StandardCharsets;

public class StringDecoder2 {

    public static String decode(byte[] bytes, int check) {
        if (bytes.length == 0) {
            return "";
        }
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] = (byte) (bytes[i] ^ bytes[i - 1]);
        }
        bytes[0] = (byte) (bytes[0] ^ Integer.valueOf(check).byteValue());
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
