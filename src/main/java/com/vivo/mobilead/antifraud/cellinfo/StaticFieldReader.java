/*
 * Reads static field values of a class named by a decoded string, through reflection, and returns
 * them as strings keyed by lower-cased field name. When full is set, it first adds one named
 * static value under its own decoded key, then picks the wider of two name filters. Any failure
 * returns whatever map was built so far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StaticFieldReader {  public static HashMap<String, String> collectStaticValues(boolean full) {
        HashMap<String, String> map = new HashMap<>();
        try {
            String className = StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 6));
            Field[] fields = ReflectUtil.getFields(className);

            if (full) {
                try {
                    Object fieldValue = ReflectUtil.getStaticFieldValue(className,
                            StringUtils.decodeString(StringDecoder2.decode(new byte[]{}, 241)));
                    if (fieldValue != null) {
                        map.put(StringUtils.decodeString(StringDecoder.decryptString(new byte[]{}, 229)),
                                fieldValue.toString());
                    }
                } catch (Throwable ignored) { }
            }

            // only fields whose lower-case name occurs in this string are collected
            String allowedNames = StringUtils.decodeString(full ? StringDecoder.decryptString(new byte[]{}, 42) : StringDecoder.decryptString(new byte[]{}, 194));
            for (Field field : fields) {
                field.setAccessible(true);
                String key = field.getName().toLowerCase();
                // This is a substring test, so a key matches if it appears anywhere in the filter
                // string, not only as a whole name.
                if (allowedNames.contains(key)) {
                    // An exception here, such as a null value, jumps to the outer catch, so later
                    // fields are skipped but earlier entries stay in the map.
                    map.put(key, field.get(null).toString());
                }
            }
        } catch (Exception ignored) { }
        return map;
    }
}
