package com.vivo.unionsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's flag store: switches from the config, the channel, the device id and update times. */
public class FlagStore {
    private static FlagStore instance;
    private final SharedPreferences prefs;

    private FlagStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_flags", Context.MODE_PRIVATE);
    }

    public static synchronized FlagStore getInstance(Context context) {
        if (instance == null) {
            instance = new FlagStore(context);
        }
        return instance;
    }

    public static FlagStore getInstance(Activity activity) {
        return getInstance((Context) activity);
    }

    public static FlagStore from(Context context) {
        return getInstance(context);
    }

    public static FlagStore get(Context context) {
        return getInstance(context);
    }

    public boolean isFlagSet(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFlag(String key, boolean value) {
        setFlag(key, value);
    }

    public String getAccountId() {
        return prefs.getString("accountId", null);
    }

    public long getLastUpdateTime() {
        return prefs.getLong("lastUpdateTime", 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong("lastUpdateTime", time).apply();
    }

    public String getChannelParams() {
        return prefs.getString("channelParams", null);
    }

    public void saveChannelParams(String params) {
        prefs.edit().putString("channelParams", params).apply();
    }

    public int getChannelStatus() {
        return prefs.getInt("channelStatus", 0);
    }

    public void setChannelStatus(int status) {
        prefs.edit().putInt("channelStatus", status).apply();
    }

    public String getStoredUuid() {
        return prefs.getString("uuid", null);
    }

    public void saveUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }
}
