/*
 * Turns plaintext strings, maps and query strings into serialized packets and back, exposed
 * through one lazily created shared instance. On the encrypt path, every input reaches
 * encryptBytes, which calls buildPacket: a fresh random IV is drawn, the data is AES-encrypted
 * natively, the key is RSA-wrapped natively, and a Packet is serialized. The string and map
 * wrappers then encode the packet as URL-safe Base64 without padding or line breaks. The decrypt
 * path runs in reverse: base64Decode, then decryptBytes, then decryptPacket, which validates the
 * layout before AES-decrypting with the caller's key. Most wrappers log and rethrow
 * SecBoxCipherException unchanged, keeping its code, and wrap any other Throwable with code -1000.
 */
package com.vivo.secboxsdk;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.QueryStringCodec;
import com.vivo.secboxsdk.util.SecLog;
import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.Packet;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.PacketUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * The only field; the class keeps no other state, so one instance can serve all callers.
     */
    private static SecBoxCipher instance = null;

    /**
     * The first null check skips locking once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * encrypts map.
     *
     * @param map     Map<String, String>
     * @param cipher  byte[]
     * @return  return encrypted map.
     * @throws SecBoxCipherException
     */
    private Map<String, String> encryptMapValues(Map<String, String> map, byte[] cipher) throws SecBoxCipherException {
        // A null or empty map is rejected with code -19 before any encryption, so encryptBytes
        // never receives an empty query.
        if (map == null || map.size() == 0) {
            String message = StringDecoder2.decode(new byte[]{}, 68);
            throw new SecBoxCipherException(message, -19);
        }
        try {
            // The whole map is flattened into one query string and encrypted as a single packet,
            // so the result holds one entry however many pairs came in; for example, three input
            // pairs give a result map of size 1.
            String valuesString = QueryStringCodec.buildQuery(map);

            // The charset name is decoded at runtime; if the platform does not know it, getBytes
            // throws UnsupportedEncodingException, which the first catch maps to code -26.
            byte[] encryptedValues = encryptBytes(valuesString.getBytes(StringDecoder.decryptString(new byte[]{}, 176)
            ), cipher);
            // An empty packet yields null instead of an exception; decryptToJson relies on this
            // null.
            if (encryptedValues == null || encryptedValues.length == 0) {
                return null;
            }

            Map<String, String> result = new HashMap<>();
            // URL_SAFE, NO_PADDING and NO_WRAP give '-' and '_' instead of '+' and '/', no
            // trailing '=' and no newlines, so the text can sit in a query value; base64Decode
            // uses the same flags to reverse it.
            result.put(StringDecoder.decryptString(new byte[]{}, 151), Base64.encodeToString(encryptedValues, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            return result;
        } catch (UnsupportedEncodingException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 204))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 178), message);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            // An error that already has a SecBoxCipherException code is only logged with a prefix
            // and rethrown, so callers see the original code, such as -1 or -19.
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 229))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 30), message);
            throw e;
        } catch (Throwable e) {
            // Any other failure, including runtime errors from the native layer, is wrapped with
            // code -1000 and keeps the original as its cause.
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 57)
            ).append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 162), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts a string and puts the result into a map.
     *
     * @param str
     * @throws SecBoxCipherException
     */
    private Map<String, String> encryptStringToMap(String str, byte[] cipher) throws SecBoxCipherException {
        // A null or empty string is rejected with code -19.
        if (TextUtils.isEmpty(str)) {
            String message = StringDecoder.decryptString(new byte[]{}, 9);
            throw new SecBoxCipherException(message, -19);
        }

        try {
            // The whole string becomes one packet; the result map has a single entry whose key is
            // decoded at runtime.
            byte[] encryptedStr = encryptBytes(str.getBytes(StringDecoder2.decode(new byte[]{}, 28)
            ), cipher);
            if (encryptedStr == null || encryptedStr.length == 0) {
                return null;
            }
            Map<String, String> result = new HashMap<>();
            result.put(StringDecoder2.decode(new byte[]{}, 251), Base64.encodeToString(encryptedStr, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            return result;
        } catch (UnsupportedEncodingException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 226))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 177), message);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 31))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 215), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 169)
            ).append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 1), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Splits the input at the first separator, keeps the leading part as-is, and replaces the rest
     * with one Base64 packet of the re-encoded query. An empty input fails early with code -1.
     */
    private String formatEncrypted(String value, byte[] cipher) throws SecBoxCipherException {
        if (TextUtils.isEmpty(value)) {
            String message = StringDecoder.decryptString(new byte[]{}, 103);
            throw new SecBoxCipherException(message, -1);
        }

        String postfix = null;
        // The split limit of 2 cuts only at the first separator, so items[0] is everything before
        // it; later separators stay in items[1].
        if (!TextUtils.isEmpty(value) && value.contains(StringDecoder.decryptString(new byte[]{}, 240))) {
            String[] items = value.split(StringDecoder2.decode(new byte[]{}, 0), 2);
            postfix = items[0];
        }

        // Two inputs end here with code -19: an input without the separator, where postfix stays
        // null, and one that starts with the separator, where items[0] is empty.
        if (TextUtils.isEmpty(postfix)) {
            String message = StringDecoder.decryptString(new byte[]{}, 200);
            throw new SecBoxCipherException(message, -19);
        }
        // The full input, leading part included, is handed to parseQuery; a null or empty result
        // is rejected with code -19.
        Map<String, String> map = QueryStringCodec.parseQuery(value);

        if (map == null || map.size() == 0) {
            String message = StringDecoder2.decode(new byte[]{}, 218);
            throw new SecBoxCipherException(message, -19);
        }

        try {
            // do encrypting values
            byte[] data = encryptBytes(QueryStringCodec.buildQuery(map).getBytes(StringDecoder2.decode(new byte[]{}, 93)
            ), cipher);
            // An empty packet yields an empty string here, while the map-based methods return null
            // in the same case.
            if (data == null || data.length == 0) {
                return "";
            }
            // The runtime-decoded format receives two arguments in this order: the leading part,
            // then the Base64 packet text.
            String res = String.format(StringDecoder.decryptString(new byte[]{}, 61),
                    postfix, Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            return res;
        } catch (UnsupportedEncodingException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 250))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 149), message);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 65))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 196), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 133)
            ).append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 79), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts the map through encryptMap, then joins the resulting pairs into bytes, putting one
     * separator between key and value and another between pairs. A null or empty map fails with
     * -19.
     */
    public byte[] encryptFormBytes(Map<String, String> map, byte[] cipher) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            String message = StringDecoder.decryptString(new byte[]{}, 200);
            throw new SecBoxCipherException(message, -19);
        }

        try {
            map = this.encryptMap(map, cipher);

            // The key order follows the HashMap's iteration, not the caller's insertion order.
            List<String> keys = new ArrayList<>(map.keySet());

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = map.get(key);
                // The last pair gets no trailing separator; in the usual case, the single-entry
                // map from encryptMap, only this branch runs.
                if (i == keys.size() - 1) {
                    builder.append(key).append(StringDecoder.decryptString(new byte[]{}, 91)).append(value);
                } else {
                    builder.append(key).append(StringDecoder.decryptString(new byte[]{}, 218)).append(value)
                            .append(StringDecoder.decryptString(new byte[]{}, 254));
                }
            }

            // getBytes without an argument uses the platform default charset.
            return builder.toString().getBytes();
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 64))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 206), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 50))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 49), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts the string and returns the result as a JSON object string.
     *
     * @throws SecBoxCipherException
     */
    public String decryptToJson(String value, byte[] cipher) throws SecBoxCipherException {
        // Despite its name, this encrypts: value becomes a single-entry map via
        // encryptStringToMap, and toJson renders it as a JSON object without sorting.
        Map<String, String> map = this.encryptStringToMap(value, cipher);
        if (map != null) {
            return this.toJson(map, false);
        }
        // A null map, meaning an empty packet, is logged and turned into a null return instead of
        // an exception.
        SecLog.error(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 73));
        return null;
    }

    /**
     * Returns the encrypted query values, formatted together with the part
     * of the input before the separator.
     *
     * @throws SecBoxCipherException
     */
    public String encryptFormatted(String value, byte[] cipher) throws SecBoxCipherException {
        // Delegates to formatEncrypted, which holds all the checks and error codes.
        return formatEncrypted(value, cipher);
    }

    /**
     * Encrypts the values of a map.
     *
     * @throws SecBoxCipherException
     */
    public Map<String, String> encryptMap(Map<String, String> params, byte[] cipher) throws SecBoxCipherException {
        // Delegates to encryptMapValues, which returns a single-entry map holding the packet, or
        // null if the packet came back empty.
        return encryptMapValues(params, cipher);
    }

    public String encryptString(String data, byte[] cipher) throws SecBoxCipherException {
        try {
            // Uses the default-charset bytes of data. Empty data is rejected inside encryptBytes
            // with code -1 and rethrown here unchanged; null data fails in getBytes and ends up
            // with code -1000.
            return base64Encode(encryptBytes(data.getBytes(), cipher));
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 79))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 248), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 81))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 14), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts data and wraps it in a packet.
     *
     * @return Byte[]
     * @throws SecBoxCipherException
     */
    private byte[] buildPacket(byte[] data, byte[] key) throws SecBoxCipherException {
        // A new 16-byte IV for each call means the same plaintext and key still produce different
        // packets.
        byte[] iv = this.randomBytes(16);

        byte[] cipherText = SecBoxNative.aesEncrypt(data, key, iv);

        // The AES key is RSA-encrypted by the native layer and stored in the packet beside the
        // ciphertext; decryptPacket does not read this field and uses its key argument instead.
        byte[] rsaKey = SecBoxNative.rsaEncrypt(key);

        // The tag is decoded at runtime; the fixed values 1 and 19 are passed as-is, and
        // getVersionCode also returns 1.
        Packet packet = new Packet(StringDecoder2.decode(new byte[]{}, 164)
                , 1, 19, cipherText, iv, rsaKey);

        return packet.toBytes();
    }

    private byte[] decryptPacket(byte[] encryPacket, byte[] key) throws SecBoxCipherException {
        // Checks run in a fixed order, each with its own code: empty input or key (-1), too short
        // (-20), wrong field value at offset 10 (-21), missing header or tag (-20), missing
        // payload (-23).
        if (DigestUtils.isEmpty(encryPacket) || DigestUtils.isEmpty(key)) {
            String message = StringDecoder.decryptString(new byte[]{}, 150);
            throw new SecBoxCipherException(message, -1);
        }

        byte[] dst = new byte[2];
        // Twelve bytes is the minimum that keeps the two-byte copy from offset 10 in bounds; an
        // 11-byte input is rejected with -20 before arraycopy could throw.
        if (encryPacket.length < 12) {
            String message = StringDecoder2.decode(new byte[]{}, 2);
            throw new SecBoxCipherException(message, -20);
        }

        // the two bytes at offset 10 must read 500
        System.arraycopy(encryPacket, 10, dst, 0, 2);

        // Any value other than 500 is reported with the read value embedded in the message, so a
        // mismatched packet shows what it carried.
        int version = PacketUtils.readUnsignedShort(dst);
        if (version != 500) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 94))
                    .append(version).append(StringDecoder.decryptString(new byte[]{}, 93)).toString();
            throw new SecBoxCipherException(message, -21);
        }

        // prepare decryption.
        PacketParser parser = new PacketParser(encryPacket);
        CryptoHeader header = parser.getHeader();
        if (header == null) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decryptString(new byte[]{}, 137));
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 247), -20);
        }

        String tag = header.getTag();
        if (TextUtils.isEmpty(tag)) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 226));
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 32), -20);
        }

        byte[] payload = parser.getPayload();
        if (payload == null) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decryptString(new byte[]{}, 113));
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 15), -23);
        }

        // Sign, extra and tail are copied onto the rebuilt packet, but only the ciphertext and IV
        // take part in decryption below.
        Packet inPacket = new Packet(tag, header.getVersion(), header.getType(), payload, parser.getIv(), parser.getRsaKey());
        inPacket.setSign(parser.getSign());
        inPacket.setExtra(parser.getExtra());
        inPacket.setTail(parser.getTail());

        // Decrypts with the caller-supplied key and the IV carried in the packet, which mirrors
        // buildPacket, where the IV was generated and stored.
        byte[] plainText = SecBoxNative.aesDecrypt(inPacket.getCipherText(), key, inPacket.getIv());
        return plainText;
    }

    /**
     * encrypt bytes to packet.
     *
     * @param plainBytes
     * @param cipher
     * @return encrypted bytes
     * @throws SecBoxCipherException
     */
    public byte[] encryptBytes(byte[] plainBytes, byte[] cipher) throws SecBoxCipherException {
        // Both inputs must be non-empty, or the call fails with code -1; the key length is not
        // checked here, and generateKey supplies 16 bytes.
        if (DigestUtils.isEmpty(plainBytes) || DigestUtils.isEmpty(cipher)) {
            String message = StringDecoder2.decode(new byte[]{}, 110);
            throw new SecBoxCipherException(message, -1);
        }
        try {
            byte[] encryPacket = buildPacket(plainBytes, cipher);
            return encryPacket;
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 82))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 109), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 26)
            ).append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 70), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Sorting happens only when needSignature is true; the only caller passes false, so the output
     * follows HashMap order. A JSONException is logged and an empty string is returned instead of
     * throwing.
     */
    private String toJson(Map<String, String> map, boolean needSignature) {
        try {
            List<String> keys = new ArrayList<>(map.keySet());

            if (needSignature) {
                Collections.sort(keys);
            }

            JSONObject json = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = map.get(key);
                json.put(key, value);
            }
            return json.toString();
        } catch (JSONException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 168))
                    .append(e.getMessage()).toString();
            SecLog.errorWithCause(StringDecoder2.decode(new byte[]{}, 167), message, e);
        }
        return "";
    }

    /**
     * Delegates to decryptString.
     */
    public String decryptText(String encryptedText, byte[] cipher) throws SecBoxCipherException {
        return decryptString(encryptedText, cipher);
    }

    /**
     * Despite its name, this returns DigestUtils.bytesMd5 of the data rather than a Base64
     * encoding; empty input fails with code -1.
     */
    private String toBase64String(byte[] data) throws SecBoxCipherException {
        if (DigestUtils.isEmpty(data)) {
            String message = StringDecoder2.decode(new byte[]{}, 184);
            throw new SecBoxCipherException(message, -1);
        } else {
            return DigestUtils.bytesMd5(data);
        }
    }

    /**
     * Decrypts string.
     *
     * @param base64String base64 string
     * @param cipher       key
     * @return return a original string.
     * @throws SecBoxCipherException
     */
    public String decryptString(String base64String, byte[] cipher) throws SecBoxCipherException {
        try {
            // Reverses encryptString: URL-safe Base64 text goes to packet bytes, then to
            // plaintext, decoded with the platform default charset.
            byte[] data = decryptBytes(this.base64Decode(base64String), cipher);
            return new String(data);
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 9))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 25), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 95))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 247), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public byte[] decryptBytes(byte[] encryData, byte[] cipher) throws SecBoxCipherException {
        try {
            // All validation lives in decryptPacket; its typed errors pass through with their
            // codes, and anything else becomes -1000.
            byte[] plainBytes = decryptPacket(encryData, cipher);
            return plainBytes;
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 120))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 50), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 42))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 75), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Generate a random key.
     * @throws SecBoxCipherException
     */
    public byte[] generateKey() throws SecBoxCipherException { // gen keys
        // Sixteen random bytes, a 128-bit key, the same length as the IV buildPacket draws.
        return this.randomBytes(16);
    }

    /**
     * Gen a random bytes with K length, using SecureRandom.
     *
     * @param length random key length.
     * @return buffer bytes.
     * @throws SecBoxCipherException
     */
    public byte[] randomBytes(int length) throws SecBoxCipherException {
        // Zero or negative lengths fail with code -2, and the rejected length is appended to the
        // message; for example, -4 is reported as "-4".
        if (length <= 0) {
            String message = StringDecoder.decryptString(new byte[]{}, 249) + String.valueOf(length);
            throw new SecBoxCipherException(message, -2);
        }
        // Each call creates its own SecureRandom, and the filled buffer is returned directly.
        SecureRandom rand = new SecureRandom();
        byte[] bytes = new byte[length];
        rand.nextBytes(bytes);
        return bytes;
    }

    public String encodeBase64(byte[] data) throws SecBoxCipherException {
        try {
            // Exposes toBase64String, so the result is the bytesMd5 digest string, not Base64
            // text.
            return toBase64String(data);
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 31))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 11), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 116))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 91), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public String base64Encode(byte[] data) throws SecBoxCipherException {
        try {
            // Null or empty data fails with -1; the flags match base64Decode, so the output
            // round-trips through it.
            if (DigestUtils.isEmpty(data)) {
                String message = StringDecoder2.decode(new byte[]{}, 37);
                throw new SecBoxCipherException(message, -1);
            }
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 183))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 142), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 4))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 53), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public byte[] base64Decode(String base64String) throws SecBoxCipherException {
        try {
            // Null or empty text fails with code -1.
            if (DigestUtils.isStringEmpty(base64String)) {
                String message = StringDecoder.decryptString(new byte[]{}, 201);
                throw new SecBoxCipherException(message, -1);
            }
            // Malformed text makes Base64.decode throw IllegalArgumentException. The last catch
            // then reports code -17 with a fixed message and no cause, unlike the -1000 wrapping
            // used elsewhere.
            return Base64.decode(base64String, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 193))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder2.decode(new byte[]{}, 161), message);
            throw e;
        } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 186))
                    .append(e.getMessage()).toString();
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 79), message);
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 89), -17);
        }
    }

    /**
     * Get tag of the cipher.
     *
     * @return tag of the cipher.
     */
    public static String getTag() {
        // The tag text is decoded at runtime on each call.
        return StringDecoder.decryptString(new byte[]{}, 253);
    }

    /**
     * Get version code of the cipher.
     *
     * @return version code of the cipher.
     */
    public static int getVersionCode() {
        // A fixed value of 1.
        return 1;
    }
}
