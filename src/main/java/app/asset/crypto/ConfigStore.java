package app.asset.crypto;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stores maps of maps as one JSON string in the KvStore, and turns JSON objects into maps. */
public final class ConfigStore {
    private ConfigStore() {
    }

    public static int getInt(String prefs, String key, int def) {
        return app.adsdk.bridge.AdSdkCore.sharedInstance().getApplication()
                .getSharedPreferences(prefs, 0).getInt(key, def);
    }

    /** The maps saved under the key, or null when none were saved or they don't parse. */
    public static HashMap<String, HashMap<String, String>> loadMaps(String key) {
        String text = KvStore.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                maps.put(name, new HashMap<>(jsonToMap(json.getJSONObject(name).toString())));
            }
            return maps;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveMaps(String key, HashMap<String, Object> maps) {
        KvStore.putString(key, new JSONObject(maps).toString());
    }

    public static Map<String, String> jsonToMap(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String name = it.next();
            map.put(name, json.getString(name));
        }
        return map;
    }
}
