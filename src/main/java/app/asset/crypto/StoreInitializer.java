package app.asset.crypto;

import android.content.Context;

import app.adsdk.bridge.Analytics;

/** Opens the key-value store at the start and counts the app's sessions (starts) in it. */
public final class StoreInitializer {
    private static final String SESSION_KEY = "session_count";
    private static final StoreInitializer INSTANCE = new StoreInitializer();
    private Context app;
    private int sessionId;

    public static StoreInitializer getInstance() {
        return INSTANCE;
    }

    /** Opens the store of the context's application; each application (process) counts one session. */
    public synchronized void init(Context context) {
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            KvStore.init(context);
            sessionId = KvStore.getInt(SESSION_KEY, 0) + 1;
            KvStore.putInt(SESSION_KEY, sessionId);
        }
    }

    /** This start's number: 1 on the first start of the app. */
    public int getSessionId() {
        return sessionId;
    }

    /** The highest player level the game has reported this run (Analytics.updateLevel). */
    public int getLevel() {
        return Analytics.level;
    }
}
