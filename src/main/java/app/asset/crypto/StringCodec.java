/*
 * Converts strings to and from Base64 text through Base64Codec, using the platform default charset
 * both ways.
 */
package app.asset.crypto;

public final class StringCodec {
    public static String encode(String plain) {
        return Base64Codec.encode(plain.getBytes());
    }

    public static String decode(String encoded) {
        byte[] bytes = Base64Codec.decode(encoded);
        // A null decode result becomes an empty string.
        return bytes != null ? new String(bytes) : "";
    }
}
