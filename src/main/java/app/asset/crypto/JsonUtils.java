package app.asset.crypto;

import org.json.JSONObject;

/** Reads a JSON field, or the default when it is absent. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String getStringSafe(JSONObject json, String key, String def) {
        return json.optString(key, def);
    }

    public static int getIntSafe(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }
}
