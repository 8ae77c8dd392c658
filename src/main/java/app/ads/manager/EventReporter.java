/*
 * Reports ad events and watches how often and how they arrive. Each event goes to both Analytics
 * and EventTracker. recordEvent advances the stage and phase counters that fire milestone events,
 * spots bursts of closely spaced calls, and writes a failure into a 16-slot ring buffer.
 * recordSuccess writes successes into the same buffer, and countRequest counts calls per time
 * window. recentStates, bufferIndex and strikeCount are changed only under a lock on recentStates;
 * the other counters are updated without it.
 */
package app.ads.manager;

import app.adsdk.bridge.Analytics;
import app.asset.crypto.LogUtils;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.deviceinfo.DeviceInfoHelper;
import app.analytics.event.EventTracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends Singleton {
    public static final EventReporter instance = new EventReporter();
    // Ring buffer of the last 16 outcomes: 1 = success, 2 = failure
    public final int[] recentStates = new int[16];
    /**
     * Total writes into recentStates so far; the slot used is bufferIndex % 16, so the value keeps
     * growing past 16 while the slots are reused in order.
     */
    public int bufferIndex;
    /**
     * Number of slots in recentStates holding 2, kept in step by recordSuccess and recordEvent as
     * they overwrite slots.
     */
    public int strikeCount;
    public int requestCount;
    public long windowStartMillis;
    /**
     * Raised by one on every recordEvent call; reportStatus sends a milestone event when it equals
     * 20, 30, 40 or 50.
     */
    public int stage;
    /**
     * Times of recent recordEvent calls, oldest first, holding at most 9 entries.
     */
    public ArrayList<Long> recentTimestamps = new ArrayList<>();
    /**
     * Raised only when recordEvent receives one particular event name; milestones at 10, 20 and
     * 30.
     */
    public int phase;

    public static EventReporter getInstance3() {
        return instance;
    }

    /**
     * Sends to Analytics with params when given, otherwise as a bare event, then to EventTracker;
     * an exception from Analytics reaches the caller.
     */
    public void sendEventWithParams(String eventName, Map<String, String> params) {
        if (params != null) {
            Analytics.report(eventName, params);
        } else {
            Analytics.reportEvent(eventName);
        }
        // The params are copied into an Object-valued map for EventTracker, and any exception
        // there is swallowed so the Analytics report still counts as sent.
        try {
            Map<String, Object> data = new HashMap<>();
            if (params != null) {
                data.putAll(params);
            }
            EventTracker.sendEvent(eventName, data);
        } catch (Exception ignored) {
        }
    }

    public void sendEvent(String eventName) {
        sendEventWithParams(eventName, null);
    }

    public final void reportRateLimited() {
        String eventName = StringDecoder2.decode(new byte[]{}, 175);
        sendEvent(eventName);
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decryptString(new byte[]{}, 88));
    }

    public void reportStatus() {
        String stageEvent;
        // Cases match exact values, so when stage rises one step per recordEvent each milestone
        // fires once, on the call that reaches it.
        switch (stage) {
            case 20:
                stageEvent = StringDecoder.decryptString(new byte[]{}, 1);
                sendEvent(stageEvent);
                break;
            case 30:
                stageEvent = StringDecoder.decryptString(new byte[]{}, 232);
                sendEvent(stageEvent);
                break;
            case 40:
                stageEvent = StringDecoder2.decode(new byte[]{}, 244);
                sendEvent(stageEvent);
                break;
            case 50:
                stageEvent = StringDecoder.decryptString(new byte[]{}, 152);
                sendEvent(stageEvent);
                break;
        }

        String phaseEvent;
        switch (phase) {
            case 10:
                phaseEvent = StringDecoder.decryptString(new byte[]{}, 251);
                sendEvent(phaseEvent);
                break;
            case 20:
                phaseEvent = StringDecoder2.decode(new byte[]{}, 84);
                sendEvent(phaseEvent);
                break;
            case 30:
                phaseEvent = StringDecoder.decryptString(new byte[]{}, 193);
                sendEvent(phaseEvent);
                break;
        }
    }

    public final boolean isAllowedEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        // Lowercased first so the three substring checks ignore case; null or empty names are
        // never allowed.
        String name = eventName.toLowerCase();
        return !name.contains(StringDecoder2.decode(new byte[]{}, 180))
                && !name.contains(StringDecoder.decryptString(new byte[]{}, 72))
                && !name.contains(StringDecoder2.decode(new byte[]{}, 73));
    }

    public final void reportBlocked() {
        String eventName = StringDecoder.decryptString(new byte[]{}, 236);
        sendEvent(eventName);
        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 164));
    }

    public void recordSuccess(String eventName) {
        if (!isAllowedEvent(eventName)) return;
        synchronized (recentStates) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{82, 67, 116, 70, 76, 70, 103, 51, 82, 82, 90, 43, 69, 87, 90, 71, 90, 107, 89, 108, 83, 83, 66, 68, 75, 71, 107, 72, 89, 122, 66, 89, 78, 48, 65, 68, 98, 66, 108, 51, 65, 51, 66, 81, 98, 85, 48, 61, 10}, 41) + bufferIndex + StringDecoder2.decode(new byte[]{}, 188) + strikeCount);
            int currentIndex = bufferIndex;
            int nextIndex = currentIndex % 16;
            // Overwriting a failure with a success removes one strike; e.g. slot 3 holding 2 and
            // bufferIndex 19 turns slot 3 to 1 and lowers strikeCount by one.
            if (recentStates[nextIndex] == 2) {
                strikeCount--;
            }
            recentStates[currentIndex % 16] = 1;
            bufferIndex = currentIndex + 1;
        }
    }

    public void recordEvent(String eventName) {
        stage++;
        // eventName must not be null here, since equals is called on it before any check.
        if (eventName.equals(StringDecoder.decryptString(new byte[]{}, 228))) {
            phase++;
        }
        // Keeps up to 9 timestamps; reports when all of them fall within a short span
        if (recentTimestamps.size() >= 9) {
            // On the call made with 9 timestamps stored, a burst is found when the oldest lies
            // within 180 of now; the list is then cleared without adding the current time, so
            // counting starts fresh.
            if (recentTimestamps.size() == 9) {
                if (DeviceInfoHelper.getElapsedRealtime() - recentTimestamps.get(0) <= 180L) {
                    recentTimestamps.clear();
                    String thresholdEvent = StringDecoder2.decode(new byte[]{}, 80);
                    sendEvent(thresholdEvent);
                } else {
                    recentTimestamps.remove(0);
                    recentTimestamps.add(DeviceInfoHelper.getElapsedRealtime());
                }
            }
        } else {
            recentTimestamps.add(DeviceInfoHelper.getElapsedRealtime());
        }

        // Milestones are checked for every event, including names that isAllowedEvent rejects
        // below.
        reportStatus();
        if (!isAllowedEvent(eventName)) return;
        synchronized (recentStates) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decryptString(new byte[]{}, 219) + bufferIndex + StringDecoder.decryptString(new byte[]{}, 65) + strikeCount);
            int currentIndex = bufferIndex;
            int nextIndex = currentIndex % 16;
            // Only a slot that did not already hold 2 adds a strike; from an empty buffer, six
            // failures in a row raise strikeCount from 1 to 6 and trigger the reset below.
            if (recentStates[nextIndex] != 2) {
                strikeCount++;
            }
            recentStates[currentIndex % 16] = 2;
            bufferIndex = currentIndex + 1;
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decryptString(new byte[]{}, 243) + bufferIndex + StringDecoder.decryptString(new byte[]{}, 205) + strikeCount);
            // Too many failures in the buffer: report and reset
            if (strikeCount >= 6) {
                reportBlocked();
                bufferIndex = 0;
                strikeCount = 0;
                // Copying a fresh zeroed array clears every slot, so no old 1 or 2 affects the
                // strike count after the reset.
                System.arraycopy(new int[16], 0, recentStates, 0, 16);
            }
        }
    }

    public void sendDiagnostics(Map<String, String> params) {
        String eventName = StringDecoder2.decode(new byte[]{}, 40);
        sendEventWithParams(eventName, params);
        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 189), StringDecoder.decryptString(new byte[]{}, 29));
    }

    public void countRequest(String eventName) {
        if (!isAllowedEvent(eventName)) return;
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 54) + requestCount + StringDecoder2.decode(new byte[]{}, 15) + windowStartMillis);
        long currentTime = DeviceInfoHelper.getElapsedRealtime();
        long elapsed = currentTime - windowStartMillis;
        // Restart the counting window after 60 seconds or when the clock went backwards
        if (elapsed > 60000L || elapsed < 0L) {
            // The window restarts at the current time and this call counts as its first request.
            windowStartMillis = DeviceInfoHelper.getElapsedRealtime();
            requestCount = 0;
        }
        requestCount++;
        // The 101st request inside one window reports and starts a new window with the count back
        // at zero.
        if (requestCount > 100) {
            windowStartMillis = DeviceInfoHelper.getElapsedRealtime();
            requestCount = 0;
            reportRateLimited();
        }
    }
}
