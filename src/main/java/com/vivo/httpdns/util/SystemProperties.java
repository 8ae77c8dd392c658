/*
 * Resolves a platform class by name once, at class load, then wraps reflective calls to its static
 * getters for string, int, long and boolean properties. Each getter looks up its Method on first
 * use and caches it in a static field. It then invokes that Method statically with the key and,
 * where the getter takes one, the default. Any Throwable yields the caller's default, or "" for
 * getString. This includes a failed class lookup, a missing method and a wrong result type.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;

/**
 * Reflection-based property lookups; any failure returns the default value.
 */
public class SystemProperties {

    private static Class<?> systemPropertiesClass = null;
    static {
        try {
            // The Throwable is swallowed, so the class stays null; later getMethod calls then
            // throw a NullPointerException, which each getter catches and turns into its default.
            systemPropertiesClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 150));
        } catch (Throwable e) {
        }
    }

    private static Method stringMethod = null;
    private static Method stringWithDefaultMethod = null;
    private static Method intMethod = null;
    private static Method longMethod = null;
    private static Method booleanMethod = null;

    private static final String primaryName = StringDecoder2.decode(new byte[]{}, 108);
    private static final String secondaryName = StringDecoder2.decode(new byte[]{}, 92);

    public static String getString(String key) {
        try {
            if (stringMethod == null) {
                // The Method is looked up only while the cache is null, and an exception here
                // leaves the field null, so the lookup is retried on the next call.
                stringMethod = systemPropertiesClass.getMethod(StringDecoder2.decode(new byte[]{}, 228), new Class[]{String.class});
            }
            // The receiver is null because the target is static, and a result that is not a String
            // throws a ClassCastException, which the catch turns into "".
            return (String) stringMethod.invoke(null, new Object[]{key});
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getStringWithDefault(String key, String def) {
        try {
            if (stringWithDefaultMethod == null) {
                // The signature takes two Strings, key and default, and it is cached separately
                // from the one-argument getter.
                stringWithDefaultMethod = systemPropertiesClass.getMethod(StringDecoder.decryptString(new byte[]{}, 103), new Class[]{String.class, String.class});
            }
            return (String) stringWithDefaultMethod.invoke(null, new Object[]{key, def});
        } catch (Throwable e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            if (intMethod == null) {
                intMethod = systemPropertiesClass.getMethod(StringDecoder2.decode(new byte[]{}, 177), new Class[]{String.class, Integer.TYPE});
            }

            // The default is boxed for invoke and the returned Integer is unboxed; a null result
            // throws and therefore yields def.
            return ((Integer) intMethod.invoke(null, new Object[]{key, Integer.valueOf(def)})).intValue();
        } catch (Throwable e) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        try {
            if (longMethod == null) {
                longMethod = systemPropertiesClass.getMethod(StringDecoder.decryptString(new byte[]{}, 7), new Class[]{String.class, Long.TYPE});
            }
            // The long default is boxed with Long.valueOf, and a failure of any kind returns def
            // unchanged.
            return ((Long) longMethod.invoke(null, new Object[]{key, Long.valueOf(def)})).longValue();
        } catch (Throwable e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            if (booleanMethod == null) {
                booleanMethod = systemPropertiesClass.getMethod(StringDecoder2.decode(new byte[]{}, 190), new Class[]{String.class, Boolean.TYPE});
            }
            // The boolean result is unboxed the same way, and def is returned on any exception.
            return ((Boolean) booleanMethod.invoke(null, new Object[]{key, Boolean.valueOf(def)})).booleanValue();
        } catch (Throwable e) {
            return def;
        }
    }

}
