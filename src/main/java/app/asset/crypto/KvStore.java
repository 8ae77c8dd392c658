package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store: one SharedPreferences file, given its context by init(Context). A value read as
 * another type than it was stored reads as the default, as in a typed key-value store. */
public final class KvStore {
    private static final String FILE = "kv_store";
    private static Context appContext;
    private static SharedPreferences prefs;
    private static final Handle HANDLE = new Handle();

    private KvStore() {
    }

    /** Opens the store of the context's application (again only when the application is another one). */
    public static synchronized void init(Context context) {
        if (appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            prefs = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    static SharedPreferences prefs(String file) {
        return file == null || FILE.equals(file) ? prefs : appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** A handle on the same store, for the callers that write through an instance. */
    public static Handle getMMKV() {
        return HANDLE;
    }

    public static String getString(String key, String def) {
        try {
            return prefs.getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        try {
            return prefs.getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        try {
            return prefs.getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            return prefs.getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static final class Handle {
        public boolean putString(String key, String value) {
            KvStore.putString(key, value);
            return true;
        }

        public String getString(String key, String def) {
            return KvStore.getString(key, def);
        }
    }
}
