package app.config;

/** Names the asset folders and files the program's parts load their settings from. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager instance() {
        return INSTANCE;
    }

    /** The asset path for a config key: the key names it. */
    public String getString(String key) {
        return key;
    }
}
