package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored settings (server switches and privacy masks), kept in the app's preferences. */
public class AdConfigManager {
    private static final String PREFS = "mobilead_config";
    private static volatile AdConfigManager instance;
    private volatile int reportFlags;
    private volatile int httpDnsSwitch;
    private volatile String fallbackImei = "";
    private volatile String storedDeviceId = "";
    private volatile long cachedTime;
    private long configValue = -1L;
    private int pauseDuration;
    private int showDuration;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        Context context = AdContextManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /** Bits that switch the SDK's diagnostic reports on (from the server's config; none here). */
    public int getReportFlags() {
        return reportFlags;
    }

    /** 1 sends requests through HTTP-DNS (from the server's config). */
    public int getHttpDnsSwitch() {
        return httpDnsSwitch;
    }

    public int getDnsMode() {
        return getHttpDnsSwitch();
    }

    public String getFallbackImei() {
        return fallbackImei;
    }

    public String getStoredDeviceId() {
        return storedDeviceId;
    }

    public long getCachedTime() {
        return cachedTime;
    }

    public void setCachedTime(long time) {
        this.cachedTime = time;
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
