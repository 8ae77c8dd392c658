package app.config.remote;

import android.os.Handler;
import android.os.Looper;

import app.db.helper.EventCache;
import app.net.client2.ConfigManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/** The reported events of this run (the latest few), the time played, and the periodic upload of cached events. */
public final class EventBuffer {
    private static final int KEPT = 20;
    private static final EventBuffer INSTANCE = new EventBuffer();
    private final Deque<Map.Entry<String, Map<String, Object>>> recent = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long durationMs;
    private boolean flushing;

    public static EventBuffer getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String event, Map<String, Object> params) {
        if (recent.size() == KEPT) {
            recent.removeFirst();
        }
        recent.addLast(new HashMap.SimpleEntry<>(event, params));
    }

    public synchronized void recordDuration(int ms) {
        durationMs += ms;
    }

    /** The parameters of an event that marks a span: its kind, start and end, and the time played so far. */
    public synchronized HashMap<String, Object> buildParams(int kind, String start, String end) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("kind", kind);
        params.put("start", start);
        params.put("end", end);
        params.put("duration", durationMs);
        return params;
    }

    /** Uploads the cached events every refresh interval (seconds) from now on. */
    public synchronized void startFlushing() {
        if (flushing) {
            return;
        }
        flushing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCache.getInstance().uploadEvents();
                handler.postDelayed(this, ConfigManager.getInstance().getRefreshInterval() * 1000L);
            }
        }, ConfigManager.getInstance().getRefreshInterval() * 1000L);
    }
}
