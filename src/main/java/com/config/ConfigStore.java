package com.config;

import app.adsdk.bridge.AdSdkCore;

/** The online config values, kept in their own preferences file; null when a value is absent. */
public final class ConfigStore {
    private static final String FILE = "online_config";

    private ConfigStore() {
    }

    public static String getValue(String key) {
        return AdSdkCore.sharedInstance().getApplication().getSharedPreferences(FILE, 0).getString(key, null);
    }

    public static String fetchConfig(String key) {
        return getValue(key);
    }
}
