/*
 * Static helpers that send analytics events and fetch a URL in the background. fetch posts an
 * empty body through ApiClient on the TaskExecutor and passes the response body to an optional
 * callback, or an empty string on a non-200 status. reportEvent and reportPair wrap a single entry
 * in a map and call report, which hands it to reportInternal; reportInternal copies the map and
 * forwards it to event3. updateLevel keeps the static level and startTime across calls, raises the
 * level only upward, and reports a timed event for levels 1 to 3.
 */
package app.adsdk.bridge;

import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.StoreInitializer;
import app.http.ApiClient;
import app.http.HttpResponse;
import app.concurrent.TaskExecutor;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    /**
     * Set by the first accepted updateLevel call and never reset here; zero means no level has
     * been recorded yet.
     */
    public static long startTime;
    /**
     * Starts at -1 so that 0 is the lowest level updateLevel accepts.
     */
    public static int level = -1;

    /**
     * The request runs on the executor, so the callback result arrives after fetch has returned;
     * callback may be null.
     */
    public static void fetch(final String url, final ResultCallback callback) {
        String message = StringDecoder2.decode(new byte[0], 44) + url;
        LogUtils.debug(StringDecoder2.decode(new byte[0], 192), message);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new ApiClient().postString(url, "");
                // Only status 200 counts as success; any other code gives the callback an empty
                // string.
                if (response.getCode() == 200) {
                    String bodyMessage = StringDecoder.decryptString(new byte[0], 251) + response.getBody();
                    LogUtils.debug(StringDecoder.decryptString(new byte[0], 30), bodyMessage);
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    LogUtils.debug(StringDecoder2.decode(new byte[0], 27), StringDecoder2.decode(new byte[0], 150));
                }
            }
        });
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void reportEvent(final String eventName) {
        // The event name serves as both the key and the value of the single parameter.
        reportPair(eventName, eventName);
    }

    public static void report(final String key, final Map<String, String> values) {
        reportInternal(key, values, false);
    }

    public static void reportInternal(final String key, final Map<String, String> values, boolean ignorePeer) {
        // Entries go into a new HashMap, so the map passed on is separate from the caller's map; a
        // null map becomes an empty one.
        HashMap<String, String> copy = new HashMap<String, String>();
        if (values != null) {
            for (String k : values.keySet()) {
                copy.put(k, values.get(k));
            }
        }
        LogUtils.debug(StringDecoder.decryptString(new byte[0], 21), StringDecoder.decryptString(new byte[0], 112) + key);
        com.alsaza.Analytics.event3(key, copy);
    }

    public static void reportPair(final String key, final String value) {
        // Capacity 1 because the map holds one entry, and its key is also the event name.
        ArrayMap<String, String> map = new ArrayMap<String, String>(1);
        map.put(key, value);
        report(key, map);
    }

    public static void updateLevel(final int levelValue) {
        // Repeated or lower levels are ignored, so each level from 1 to 3 is reported at most once
        // per process and only in rising order.
        if (levelValue <= level) {
            return;
        }
        level = levelValue;
        // The clock starts at the first accepted level, which may be 0, and level 0 produces no
        // event.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String eventName;
        int i = level;
        if (i == 1) {
            eventName = StringDecoder2.decode(new byte[0], 93);
        } else if (i == 2) {
            eventName = StringDecoder.decryptString(new byte[0], 117);
        } else if (i == 3) {
            eventName = StringDecoder2.decode(new byte[0], 203);
        } else {
            // Level 0 and levels above 3 update level and may start the clock, but report nothing.
            eventName = "";
        }
        if (eventName.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<String, String>(1);
            params.put(StringDecoder.decryptString(new byte[0], 91), Build.CPU_ABI);
            // Elapsed time since the first level, capped at 10 minutes and rounded down to 100 ms
            long delta = System.currentTimeMillis() - startTime;
            if (delta > 600000L) {
                delta = 600000L;
            }
            // If the clock moved backwards the difference is negative and is reported as -1;
            // otherwise 1234 ms becomes 1200, and 700000 ms is capped to 600000.
            if (delta < 0) {
                delta = -1;
            } else {
                delta = (delta / 100) * 100;
            }
            params.put(StringDecoder2.decode(new byte[0], 131), delta + "");
            // For this one event name, an extra event with the same params is reported before the
            // main one.
            if (eventName.equals(StringDecoder2.decode(new byte[0], 160))) {
                report(StringDecoder2.decode(new byte[0], 123), params);
            }
            report(eventName, params);
            // Sent only once, guarded by a stored flag
            if (TextUtils.equals(eventName, StringDecoder.decryptString(new byte[0], 183)) && KvStore.getInt(StringDecoder.decryptString(new byte[0], 116), 0) == 0) {
                Map<String, String> pvParams = new HashMap<String, String>();
                pvParams.put(StringDecoder2.decode(new byte[0], 25), StoreInitializer.getInstance().getSessionId() + "");
                KvStore.putInt(StringDecoder2.decode(new byte[0], 96), 1);
                report(StringDecoder2.decode(new byte[0], 237), pvParams);
            }
        }
    }

    public interface ResultCallback {
        void onResult(String result);
    }
}
