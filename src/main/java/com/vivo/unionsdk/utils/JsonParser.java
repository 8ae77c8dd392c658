package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Null-safe reads from a JSON object. */
public class JsonParser {
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }
}
