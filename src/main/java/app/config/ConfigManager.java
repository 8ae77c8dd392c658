package app.config;

import com.config.ConfigStore;

/** The app's config values by key ("" when absent). */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager instance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = ConfigStore.getValue(key);
        return value == null ? "" : value;
    }
}
