package app.config.remote;

import android.os.Handler;
import android.os.Looper;

import app.db.helper.EventCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Event tiers: events named in a tier are held and sent together after the tier's delay; events on the
 * blocked list are cached instead of sent at once; the allowed list names the events still reported when
 * reporting is restricted. The lists are empty until a config fills them.
 */
public final class BackgroundExecutor {
    private static final long[] TIER_DELAYS_MS = {5_000L, 30_000L, 120_000L};
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    final List<Set<String>> tiers = new ArrayList<>();
    final List<Map<String, Map<String, Object>>> queues = new ArrayList<>();
    final Set<String> blocked = new HashSet<>();
    final Set<String> allowed = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare() {
        if (tiers.isEmpty()) {
            for (int i = 0; i < TIER_DELAYS_MS.length; i++) {
                tiers.add(new HashSet<>());
                queues.add(new HashMap<>());
            }
        }
    }

    /** Sends each tier's held events after that tier's delay, again and again. */
    public synchronized void start() {
        prepare();
        if (started) {
            return;
        }
        started = true;
        for (int i = 0; i < TIER_DELAYS_MS.length; i++) {
            final int tier = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drain(tier);
                    handler.postDelayed(this, TIER_DELAYS_MS[tier]);
                }
            }, TIER_DELAYS_MS[tier]);
        }
    }

    void drain(int tier) {
        Map<String, Map<String, Object>> held;
        synchronized (this) {
            held = new HashMap<>(queues.get(tier));
            queues.get(tier).clear();
        }
        for (Map.Entry<String, Map<String, Object>> e : held.entrySet()) {
            EventCache.getInstance().recordEvent(e.getKey(), e.getValue());
        }
    }

    public synchronized boolean isAllowed(String event) {
        return !blocked.contains(event);
    }

    public synchronized boolean isValidEvent(String event) {
        return allowed.contains(event);
    }

    /** The tier that holds the event, -1 when none does. */
    public synchronized int indexOfTier(String event) {
        for (int i = 0; i < tiers.size(); i++) {
            if (tiers.get(i).contains(event)) {
                return i;
            }
        }
        return -1;
    }

    /** Holds the event for its tier; a newer one of the same name replaces the older. */
    public synchronized void enqueue(int tier, String event, Map<String, Object> params) {
        queues.get(tier).put(event, params);
    }
}
