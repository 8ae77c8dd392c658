package app.asset.crypto;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Two-level settings: a SharedPreferences file, then a key in it. Uses KvStore's context. */
public final class ConfigStore {
    private ConfigStore() {
    }

    private static SharedPreferences file(String name) {
        return KvStore.prefs(name);
    }

    public static boolean contains(String file, String key) {
        return file(file).contains(key);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return file(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        file(file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String file, String key, int def) {
        return file(file).getInt(key, def);
    }

    public static void putInt(String file, String key, int value) {
        file(file).edit().putInt(key, value).apply();
    }

    public static long getLong(String file, String key, long def) {
        return file(file).getLong(key, def);
    }

    public static void putLong(String file, String key, long value) {
        file(file).edit().putLong(key, value).apply();
    }

    public static String getString(String file, String key, String def) {
        return file(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        file(file).edit().putString(key, value).apply();
    }

    public static void save(String file, String key, String value) {
        putString(file, key, value);
    }

    /** A flat JSON object as a map of strings. */
    public static Map<String, String> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /** The maps saved by saveMaps under the key; null when none. */
    public static HashMap<String, HashMap<String, String>> loadMaps(String key) {
        String saved = KvStore.getString(key, "");
        if (saved.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(saved);
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                maps.put(name, new HashMap<>(jsonToMap(object.getJSONObject(name).toString())));
            }
            return maps;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveMaps(String key, HashMap<String, Object> maps) {
        KvStore.putString(key, new JSONObject(maps).toString());
    }

    /** The engine's flat JSON as a map of strings; empty when the text is no JSON object. */
    public static HashMap<String, String> parseJsonMap(String json) {
        try {
            return new HashMap<>(jsonToMap(json));
        } catch (JSONException | NullPointerException e) {
            return new HashMap<>();
        }
    }

    /** The stores read their files when first asked: nothing is loaded ahead. */
    public static void loadConfig() {
    }
}
