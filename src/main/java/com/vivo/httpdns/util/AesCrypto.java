/*
 * Static helpers that encrypt and decrypt with a javax.crypto Cipher using a caller-supplied key
 * string and IV string, carrying ciphertext as Android Base64 text. Output from encrypt is meant
 * as input to decrypt with the same key and IV, and the algorithm and transformation names come
 * from StringDecoder2.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder2;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private static final String keySuffix = null;
    private static final String keyPrefix = null;
    public static final String cipherTag = null;
    public final static String defaultKey = null;
    public final static String defaultIv = null;

    public static String decrypt(String cipherText, String iv, String key) throws Exception {
        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        // Key and IV bytes come from getBytes in the platform default charset, and cipher.init
        // throws if their lengths do not suit the decoded algorithm.
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secret = toSecretKey(key);
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 29));
        cipher.init(Cipher.DECRYPT_MODE, secret, ivSpec);
        byte[] plainText = cipher.doFinal(data);
        return new String(plainText);
    }


    public static String encrypt(String encodeText, String iv, String key) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secret = toSecretKey(key);
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 124));
        cipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);
        byte[] encrypted = cipher.doFinal(encodeText.getBytes());
        // Base64.DEFAULT wraps lines, so the result may contain line breaks, which Base64.decode
        // with the same flag in decrypt accepts.
        String base64Text = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return base64Text;
    }

    public static SecretKey toSecretKey(String key) throws NoSuchAlgorithmException {
        return new SecretKeySpec(key.getBytes(), StringDecoder2.decode(new byte[]{}, 190));
    }
}
