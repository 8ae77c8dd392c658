package app.startup2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Signs an ad request's parameters: an MD5 of the sorted key=value pairs, put beside them under "sign". */
public final class SignatureBuilder {
    public static final String KEY_SIGN = "sign";

    private SignatureBuilder() {
    }

    public static String buildSignature(HashMap<String, String> params) {
        params.remove(KEY_SIGN);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            params.put(KEY_SIGN, hex.toString());
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
