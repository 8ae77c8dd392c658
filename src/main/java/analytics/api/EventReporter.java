/*
 * Records events in KvStore and passes listed ones on to a single listener. dispatchEvent logs
 * each event and stores its last trigger time under TRIGGER_TIME plus the name. For one particular
 * event name with non-null params, it also bumps per-name and unique counters in KvStore. The
 * getters read these stored values back. setEventWhitelist and setListener must both have been
 * called, or dispatchEvent forwards nothing.
 */
package analytics.api;

import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件触发后进行数据统计
 */
public class EventReporter {

    public static EventReporter instance;

    public EventListener listener;
    /**
     * Stays null until setEventWhitelist gets a non-empty list, and while it is null no event
     * reaches the listener.
     */
    public ArrayList<String> eventWhitelist;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void dispatchEvent(String event, HashMap<String, String> params) {
        String message = StringDecoder2.decode(new byte[]{}, 102) + event
                + StringDecoder.decryptString(new byte[]{}, 6) + params;
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 162), message);
        // Stamped for every event before any filtering, so getLongPref and getBooleanPref see
        // events even outside the whitelist.
        KvStore.putLong(TRIGGER_TIME + event, System.currentTimeMillis());
        // Counting only runs for the one event name compared here and needs params, since both
        // counters read fields from it.
        if (StringDecoder2.decode(new byte[]{}, 165).equals(event) && params != null) {
            countEventByName(params);
            countUniqueEvent(params);
        }

        // Forwarding needs both a whitelist that contains the event and a listener; if either is
        // missing, the event is dropped silently.
        if (eventWhitelist != null && eventWhitelist.contains(event)) {
            if (listener != null) {
                listener.onEvent(event, params);
            }
        }
    }

    public final void countEventByName(HashMap<String, String> params) {
        String message = StringDecoder2.decode(new byte[]{}, 3) + params;
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 33), message);
        // A missing name field yields null, which string concatenation turns into the text null
        // inside the key.
        String eventName = params.get(StringDecoder.decryptString(new byte[]{}, 175));
        String key = StringDecoder.decryptString(new byte[]{}, 25) + eventName;
        int count = KvStore.getInt(key, 0) + 1;
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 95) + eventName, count);
    }

    public final void countUniqueEvent(HashMap<String, String> params) {
        String message = StringDecoder2.decode(new byte[]{}, 225) + params;
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 144), message);
        String eventName = params.get(StringDecoder2.decode(new byte[]{}, 133));
        String unique = params.get(StringDecoder2.decode(new byte[]{}, 186));
        // Counts only when the unique field is non-empty and differs from one excluded value.
        if (!TextUtils.isEmpty(unique) && !StringDecoder.decryptString(new byte[]{}, 201).equals(unique)) {
            String key = StringDecoder2.decode(new byte[]{}, 158) + eventName;
            int count = KvStore.getInt(key, 0) + 1;
            KvStore.putInt(StringDecoder.decryptString(new byte[]{}, 31) + eventName, count);
        }
    }

    public void setEventWhitelist(ArrayList<String> eventWhitelist) {
        String message = StringDecoder2.decode(new byte[]{}, 198) + eventWhitelist;
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 74), message);
        // Null or empty lists are ignored, which leaves the previous whitelist in place; a
        // non-empty list is stored as given.
        if (eventWhitelist != null && eventWhitelist.size() > 0) {
            this.eventWhitelist = eventWhitelist;
        }
    }

    public void setListener(EventListener listener) {
        String message = StringDecoder2.decode(new byte[]{}, 107) + listener;
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 80), message);
        // A null listener is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    private static final String TRIGGER_TIME = "event_time_";

    /** The count of an event name, as countEventByName keeps it. */
    public int getCounter(String eventName) {
        return KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 25) + eventName, 0);
    }

    /** The count of an event name's unique events, as countUniqueEvent keeps it. */
    public int getIntPref(String eventName) {
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 158) + eventName, 0);
    }

    /** When the event last came, 0 when never. */
    public long getLongPref(String event) {
        return KvStore.getLong(TRIGGER_TIME + event, 0L);
    }

    public boolean getBooleanPref(String event) {
        // True once dispatchEvent has stamped a time for this event, because stored times are
        // positive and the default is 0.
        return getLongPref(event) > 0;
    }

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> params);
    }
}
