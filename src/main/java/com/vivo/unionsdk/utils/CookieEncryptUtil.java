package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Keeps an account's login cookies encrypted in the app's own preferences, and the last account used. */
public class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String LAST = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Cipher cipher(Context context, String account, int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + account).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(Arrays.copyOfRange(key, 16, 32)));
        return cipher;
    }

    public static boolean encrypt(Context context, String account, String value) throws Exception {
        byte[] out = cipher(context, account, Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
        return prefs(context).edit().putString(account, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String stored = prefs(context).getString(account, null);
        if (stored == null) {
            return null;
        }
        byte[] out = cipher(context, account, Cipher.DECRYPT_MODE).doFinal(Base64.decode(stored, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST, null);
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST, account).apply();
    }
}
