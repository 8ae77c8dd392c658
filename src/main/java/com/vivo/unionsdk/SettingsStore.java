package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's account-side settings: the last account, pay time and the assist view's size. */
public class SettingsStore {
    private static SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public void saveSourceOrPkg(String value) {
        prefs.edit().putString("sourceOrPkg", value).apply();
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    public void saveLastPayTime(long time) {
        prefs.edit().putLong("lastPayTime", time).apply();
    }

    /** Width and height of the assist view; {0, 0} before the service app has told them. */
    public int[] getAssistViewSize() {
        return new int[]{prefs.getInt("assistWidth", 0), prefs.getInt("assistHeight", 0)};
    }

    public void saveAssistViewSize(int width, int height) {
        prefs.edit().putInt("assistWidth", width).putInt("assistHeight", height).apply();
    }

    /** What the account page gets along: the last account that logged in here. */
    public String getExtraInfo() {
        return prefs.getString("sourceOrPkg", "");
    }

    /** What the login command tells the service app: the uid of the last login here. */
    public String getLoginConfig() {
        return prefs.getString("uid", "");
    }
}
