package com.vivo.mobilead.manager;

/** Holds the ad settings that the server sends with each ad (its config value and the pause and show durations). */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private long configValue = -1L;
    private int pauseDuration;
    private int showDuration;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Ads are allowed unless the server's config value turned them off (0). */
    public boolean isEnabled() {
        return configValue != 0;
    }

    public void setConfigValue(long configValue) {
        this.configValue = configValue;
    }

    public void setPauseDuration(int pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

}
