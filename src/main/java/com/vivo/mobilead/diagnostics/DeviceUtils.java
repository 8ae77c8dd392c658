/*
 * Detects device vendors from build fields and system properties. Most checks compare
 * Build.MANUFACTURER or Build.BRAND, ignoring case, against strings decoded at runtime. A few
 * instead match text inside Build.DISPLAY or the manufacturer. The hasVendorProperty checks, and
 * the last branch of isVendorBuildH, ask getSystemProperty for a decoded key and count any
 * non-empty value as a match. getSystemProperty is the one reflective lookup shared by these
 * checks, and it never returns null.
 */
package com.vivo.mobilead.diagnostics;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class DeviceUtils {

    /**
     * Finds a class and a method that takes two Strings, both by decoded names, then invokes it
     * with key k and default d. If the lookup or the call throws, the error is logged through
     * Logger. A failure and a null result both give "", so callers can test the result with
     * TextUtils.isEmpty alone.
     */
    public static String getSystemProperty(String k, String d) {
        String result = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decryptString(new byte[]{}, 223));
            Method method = clazz.getMethod(StringDecoder.decryptString(new byte[] {}, 224), String.class, String.class);
            result = (String) method.invoke(clazz, k, d);
        } catch (Exception e) {
            Logger.log(StringDecoder.decryptString(new byte[]{}, 133) + e);
        }
        return result == null ? "" : result;
    }

    /**
     * True when the manufacturer or the brand equals its decoded name, ignoring case. The two
     * names come from different decoders.
     */
    public static boolean isVendorBuildA() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 38)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 26));
    }

    /**
     * The property's presence is the signal. getSystemProperty returns "" both when the key is
     * unset and when the lookup fails, so either case yields false.
     */
    public static boolean hasVendorPropertyA() {
        final String key = StringDecoder2.decode(new byte[]{}, 65);
        final String property = getSystemProperty(key, "");
        return !TextUtils.isEmpty(property);
    }

    /**
     * Any one of three matches is enough: one manufacturer name or either of two brand names. The
     * || operator short-circuits, so later names are decoded only when earlier ones miss.
     */
    public static boolean isVendorBuildB() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 89))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 130))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 51));
    }

    public static boolean isVendorBuildC() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 190))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 239))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 44));
    }

    /**
     * The last alternative upper-cases Build.DISPLAY and looks for a decoded substring anywhere in
     * it. A matching display string therefore counts even when manufacturer and brand do not
     * match.
     */
    public static boolean isVendorBuildD() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 70))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 61))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder2.decode(new byte[]{}, 202));
    }

    /**
     * Same presence test as hasVendorPropertyA, with a different decoded key.
     */
    public static boolean hasVendorPropertyB() {
        final String key = StringDecoder.decryptString(new byte[]{}, 111);
        final String property = getSystemProperty(key, "");
        return !TextUtils.isEmpty(property);
    }

    /**
     * Two-way match: a manufacturer name or a brand name.
     */
    public static boolean isVendorBuildE() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 13))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 50));
    }

    public static boolean isVendorBuildF() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 57))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 143));
    }

    public static boolean isVendorBuildG() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 60))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 165));
    }

    /**
     * The property probe is the last alternative. Because of short-circuiting, the reflective
     * lookup runs only after all three name comparisons fail.
     */
    public static boolean isVendorBuildH() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 154))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 75))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 112))
                || !TextUtils.isEmpty(getSystemProperty(StringDecoder.decryptString(new byte[]{}, 158), ""));
    }

    public static boolean isVendorBuildI() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 56))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 52));
    }

    /**
     * Returns false early for a null or empty manufacturer. Otherwise it lowercases the
     * manufacturer and accepts a decoded substring anywhere or a decoded prefix, so only lowercase
     * characters in those strings can ever match.
     */
    public static boolean isVendorBuildJ() {
        final String m = Build.MANUFACTURER;
        if (TextUtils.isEmpty(m)) return false;
        return m.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 205))
                || m.toLowerCase().startsWith(StringDecoder.decryptString(new byte[]{}, 90));
    }

    /**
     * Three alternatives, as in isVendorBuildB: one manufacturer name and two brand names.
     */
    public static boolean isVendorBuildK() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 20))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 151))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 121));
    }

    public static boolean isVendorBuildL() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 15))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 201));
    }

}
