/*
 * Maps integer error codes to other codes and to message strings. The five normalize methods each
 * build a new code by putting a decoded prefix before the decimal digits of the given code, and
 * return the input unchanged when the result won't parse. The two lookup methods share one static
 * SparseArray that is filled by the first lookup that finds it empty, then answer from it. They
 * differ only in what they return for a code with no entry or an empty one.
 */
package com.vivo.mobilead.unified.base.codes;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;
import android.util.SparseArray;

public class CodeTable {

    /**
     * Shared by both lookup methods; it stays empty until the first lookup, and a size of zero is
     * the only signal used to trigger filling.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    public static int normalizeTypeA(int errorCode) {
        try {
            String resultStr = StringDecoder.decryptString(new byte[]{}, 233) + errorCode;
            // This fails, and so returns the code unchanged, whenever prefix plus digits is not a
            // valid int, for example when the joined text exceeds the int range.
            return Integer.parseInt(resultStr);
        } catch (Exception e) {
            return errorCode;
        }
    }

    public static int normalizeTypeB(int errorCode) {
        try {
            String resultStr = StringDecoder.decryptString(new byte[]{}, 5) + errorCode;
            return Integer.parseInt(resultStr);
        } catch (Exception e) {
            return errorCode;
        }
    }

    public static int normalizeTypeC(int errorCode) {
        try {
            String resultStr = StringDecoder.decryptString(new byte[]{}, 86) + errorCode;
            return Integer.parseInt(resultStr);
        } catch (Exception e) {
            return errorCode;
        }
    }

    public static int normalizeTypeD(int errorCode) {
        try {
            String resultStr = StringDecoder.decryptString(new byte[]{}, 208) + errorCode;
            return Integer.parseInt(resultStr);
        } catch (Exception e) {
            return errorCode;
        }
    }

    public static int normalizeTypeF(int errorCode) {
        try {
            String resultStr = StringDecoder.decryptString(new byte[]{}, 78) + errorCode;
            return Integer.parseInt(resultStr);
        } catch (Exception e) {
            return errorCode;
        }
    }

    public static String getMessage(int errorCode) {
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(errorCode);
        if (TextUtils.isEmpty(msg)) {
            // Codes with no entry, such as 20004, and codes mapped to an empty string both get
            // this fixed fallback text.
            msg = StringDecoder2.decode(new byte[]{}, 142);
        }
        return msg;
    }

    public static String getMessageOrDefault(int errorCode, String defaultMessage) {
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(errorCode);
        if (TextUtils.isEmpty(msg)) {
            // Here the caller's default replaces the fixed fallback that getMessage uses.
            return defaultMessage;
        }
        return msg;
    }

    private static void initMessages() {
        // Nine codes are registered; every other code is treated as unknown by both lookups.
        messages.put(2, StringDecoder2.decode(new byte[]{}, 108));
        messages.put(4, StringDecoder.decryptString(new byte[]{}, 81));
        messages.put(5, StringDecoder.decryptString(new byte[]{}, 156));
        messages.put(20001, StringDecoder.decryptString(new byte[]{}, 234));
        messages.put(20002, StringDecoder2.decode(new byte[]{}, 236));
        messages.put(20003, StringDecoder2.decode(new byte[]{}, 233));
        messages.put(20005, StringDecoder.decryptString(new byte[]{}, 52));
        messages.put(20006, StringDecoder.decryptString(new byte[]{}, 166));
        messages.put(20007, StringDecoder.decryptString(new byte[]{}, 158));
    }
}
