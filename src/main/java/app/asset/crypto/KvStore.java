package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import app.adsdk.bridge.AdSdkCore;

/** The program's key-value store: one SharedPreferences file of the application. A value read as another type than
 * it was stored reads as the default. */
public final class KvStore {
    private static final String FILE = "kv_store";

    private KvStore() {
    }

    private static SharedPreferences prefs() {
        return AdSdkCore.sharedInstance().getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        try {
            return prefs().getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        try {
            return prefs().getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        try {
            return prefs().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
