/*
 * Converts JSON text into nested string-keyed maps, and offers a put helper that does nothing on a
 * null target. parseJsonToMap recurses into nested arrays and objects, lowering depth at each
 * level, so nested values become maps and leaf values become strings.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {


    public static void putJsonValue(JSONObject jsonObject, String key, String value) {
        if (jsonObject == null) {
            return;
        }
        // Exceptions from put are swallowed, so callers get no failure signal.
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }


    /**
     * Arrays become maps keyed by index: ["a",{"b":1}] at depth 2 gives {"0":"a","1":{"b":"1"}},
     * while at depth 1 the inner object becomes an empty map because the recursive call sees depth
     * 0. Empty input or a non-positive depth returns an empty map.
     */
    public static Map<String, Object> parseJsonToMap(String json, int depth) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (depth > 0 && !TextUtils.isEmpty(json)) {
            json = json.trim();
            try {
                if (json.charAt(0) == '[') {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object value = jsonArray.get(i);
                        if (value instanceof JSONArray || value instanceof JSONObject) {
                            map.put(String.valueOf(i), parseJsonToMap(value.toString().trim(), depth - 1));
                        } else {
                            map.put(String.valueOf(i), jsonArray.getString(i));
                        }
                    }
                } else if (json.charAt(0) == '{') {
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String jsonKey = keys.next();
                        Object value = jsonObject.get(jsonKey);
                        if (value instanceof JSONArray || value instanceof JSONObject) {
                            map.put(jsonKey, parseJsonToMap(value.toString().trim(), depth - 1));
                        } else {
                            map.put(jsonKey, value.toString().trim());
                        }
                    }
                } else {
                    // Text starting with neither bracket is only logged, and the empty map is
                    // returned.
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 37));
                }
            } catch (Exception e) {
                LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 243), e);
                // Any parse failure at this level makes the whole result null rather than partial.
                map = null;
            }
        }
        return map;
    }
}
