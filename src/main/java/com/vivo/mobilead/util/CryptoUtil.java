package com.vivo.mobilead.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the request parameters that must not travel in clear (AES, a fresh IV before each text). */
public class CryptoUtil {
    private static final CryptoUtil INSTANCE = new CryptoUtil();
    private final byte[] key = new byte[16];
    private final SecureRandom random = new SecureRandom();

    private CryptoUtil() {
        random.nextBytes(key);
    }

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() {
        return key.clone();
    }

    public String encrypt(String text, byte[] key) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** Each given parameter, encrypted. */
    public Map<String, String> signParams(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result.put(entry.getKey(), encrypt(entry.getValue() == null ? "" : entry.getValue(), key));
        }
        return result;
    }
}
