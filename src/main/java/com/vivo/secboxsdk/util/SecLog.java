/*
 * Thin wrappers over android.util.Log that put one fixed decoded prefix before every tag and
 * return Log's result.
 */
package com.vivo.secboxsdk.util;

import app.strings.StringDecoder2;

import android.util.Log;

public final class SecLog {
    /**
     * String.valueOf turns a null tag into the text "null", so concat is never handed null.
     */
    private static String prefixTag(String str) {
        return StringDecoder2.decode(new byte[]{}, 243).concat(String.valueOf(str));
    }

    public static int error(String str, String str2) {
        return Log.e(prefixTag(str), str2);
    }

    public static int info(String str, String str2) {
        return Log.i(prefixTag(str), str2);
    }

    public static int errorWithCause(String str, String str2, Throwable th) {
        return Log.e(prefixTag(str), str2, th);
    }
}
