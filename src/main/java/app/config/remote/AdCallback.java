package app.config.remote;

import app.db.helper.EventCache;

/** Sends what the event cache holds: the main table, then the backup table. */
public final class AdCallback {
    private static final AdCallback INSTANCE = new AdCallback();
    private boolean started;

    public static AdCallback getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        started = true;
    }

    public void flush() {
        if (started) {
            EventCache.getInstance().uploadEvents();
            EventCache.getInstance().uploadBackup();
        }
    }
}
