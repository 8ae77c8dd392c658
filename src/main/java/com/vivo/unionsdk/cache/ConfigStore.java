package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The remote configuration as last received, one preference per key. */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public String getConfig(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void saveAll(Map<String, String> configs) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : configs.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }
}
