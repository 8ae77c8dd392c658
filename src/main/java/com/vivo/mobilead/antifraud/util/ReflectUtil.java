package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;

/** Reads a class's fields by reflection. */
public class ReflectUtil {

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getStaticFieldValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
