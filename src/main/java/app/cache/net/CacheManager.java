package app.cache.net;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.KvStore;
import app.callback.ResultListener;
import app.model.Record;
import app.model.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of paid orders: named lists of order ids in the KvStore. An order in a list is paid and not yet
 * shipped; fetching it ships it (the consume listener hears of it) and takes it out.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String LISTS = "pay_lists";

    private ConsumeListener listener;

    public static CacheManager obtainInstance() {
        return INSTANCE;
    }

    public void setListener(ConsumeListener listener) {
        this.listener = listener;
    }

    /** True when there is no store to keep orders in (no application yet). */
    public boolean isVersionValid() {
        return AdSdkCore.sharedInstance().getApplication() == null;
    }

    private synchronized JSONObject lists() {
        try {
            return new JSONObject(KvStore.getString(LISTS, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static List<String> values(JSONObject lists, String key) {
        List<String> values = new ArrayList<>();
        JSONArray array = lists.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }

    private synchronized void put(JSONObject lists, String key, List<String> values) {
        try {
            if (values.isEmpty()) {
                lists.remove(key);
            } else {
                lists.put(key, new JSONArray(values));
            }
        } catch (JSONException e) {
            return;
        }
        KvStore.putString(LISTS, lists.toString());
    }

    public synchronized void appendValue(String key, String value) {
        JSONObject lists = lists();
        List<String> values = values(lists, key);
        if (!values.contains(value)) {
            values.add(value);
            put(lists, key, values);
        }
    }

    public synchronized boolean containsValue(String key, String value) {
        return values(lists(), key).contains(value);
    }

    public synchronized void removeValue(String key, String value) {
        JSONObject lists = lists();
        List<String> values = values(lists, key);
        if (values.remove(value)) {
            put(lists, key, values);
        }
    }

    public void removeEntry(String key, String value) {
        removeValue(key, value);
    }

    /** The list that holds the order, or null. */
    private synchronized String listOf(String orderId) {
        JSONObject lists = lists();
        JSONArray names = lists.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            if (values(lists, names.optString(i)).contains(orderId)) {
                return names.optString(i);
            }
        }
        return null;
    }

    private Reply replyOf(String orderId, String list) {
        return new Reply.Builder().setTitle(orderId).setSummary(list).setEnabled(list != null).build();
    }

    /** Every paid order not yet shipped. */
    public synchronized List<Record> fetchItemList() {
        List<Record> records = new ArrayList<>();
        JSONObject lists = lists();
        JSONArray names = lists.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            for (String orderId : values(lists, names.optString(i))) {
                records.add(new Record(orderId));
            }
        }
        return records;
    }

    /** The order as a paid result, or null when it is not stored. */
    public PayParams getLegacyConfig(String orderId) {
        return listOf(orderId) == null ? null : SdkUtils.buildInfo(new Record(orderId));
    }

    /** The order's state as JSON, "" when it is not stored. */
    public String fetchStringValue(String orderId) {
        String list = listOf(orderId);
        if (list == null) {
            return "";
        }
        try {
            return new JSONObject().put("order", orderId).put("list", list).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Ships a stored order: takes it out and tells the consume listener; null when it is not stored. */
    public Reply fetchAndNotify(String orderId) {
        String list = listOf(orderId);
        if (list == null) {
            return null;
        }
        removeValue(list, orderId);
        Reply reply = replyOf(orderId, list);
        if (listener != null) {
            listener.onConsume(reply, new Record(orderId));
        }
        return reply;
    }

    /** Looks the order up, a few times a second apart while it is not stored yet, and hands the answer on. */
    public void queryWithRetry(final String orderId, final ResultListener resultListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String list = listOf(orderId);
                for (int i = 1; i < 3 && list == null; i++) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    list = listOf(orderId);
                }
                resultListener.onResult(replyOf(orderId, list), new Record(orderId));
            }
        }).start();
    }

    public interface ConsumeListener {
        void onConsume(Reply reply, Record record);
    }
}
