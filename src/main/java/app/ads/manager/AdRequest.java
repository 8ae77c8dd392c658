package app.ads.manager;

import android.text.TextUtils;
import android.util.Log;

import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad request (a slot): the engine's JSON parameters, its load state and its listeners. The format agents, views
 * and plugins report what happens to it here; clicks and closes go on to the game (AdManager2).
 */
public class AdRequest {
    // The ad platform whose rewards the game labels as its own (CouponInfo.refreshDisplayText).
    public static int platformId;

    /** The keys of the engine's ad JSON. */
    public static final String KEY_ID = "id";
    public static final String KEY_AD_KEY = "adKey";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_CODE = "code";
    public static final String KEY_UNIT_ID = "unitId";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_ACTION = "action";
    public static final String KEY_STYLE = "style";
    public static final String KEY_PLUGIN = "plugin";
    public static final String KEY_POSITION = "position";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_VALUE = "value";
    public static final String KEY_STATUS = "status";
    public static final String KEY_INLINE = "inline";
    public static final String KEY_PRELOAD = "preload";
    public static final String KEY_NAME = "name";

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_EXPIRED = 5;

    private static final String TAG = "AdRequest";

    private HashMap<String, String> params = new HashMap<>();
    private int loadState = STATE_NONE;
    private boolean closed;
    private Listener listener;
    private CloseListener closeListener;
    private boolean rewarded;

    public enum EventType { FIRST, SECOND, THIRD, SHOW, ERROR }

    public enum Events { READY, SHOW, CLICK, FAILED, SKIP, CLOSE, DISMISS }

    public interface Listener {
        void onError(String code, String message);

        void onLoaded(AdHost host);
    }

    public interface CloseListener extends ad.view.CloseListener {
    }

    public AdRequest() {
    }

    public AdRequest(HashMap<String, String> params) {
        setParams(params);
    }

    /** Reads the engine's JSON; false when it is no JSON object or has no id. */
    public boolean parseFrom(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            setParams(map);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        return getId() >= 0;
    }

    // ---- parameters

    public HashMap<String, String> getParams() {
        return params;
    }


    public void setParams(HashMap<String, String> params) {
        this.params = params != null ? new HashMap<>(params) : new HashMap<>();
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public String readParam(String key) {
        return getParam(key);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public String getString(String key) {
        return getParam(key);
    }

    /** The parameter as a number; 0 when missing or not a number. */
    public int getInt(String key) {
        return toInt(params.get(key), 0);
    }

    public int getIntParam(String key) {
        return getInt(key);
    }

    /** Takes over the other request's parameters (the newer ones win). */
    public void mergeFrom(AdRequest other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public void copyFrom(AdRequest other) {
        mergeFrom(other);
    }

    public void bindRequest(AdRequest other) {
        mergeFrom(other);
    }

    /** An event name for this slot: the slot's ad key joined to the event. */
    public String getKey(String event) {
        return getAdKey() + "_" + event;
    }

    public String buildEventKey(String event) {
        return getKey(event);
    }

    private static int toInt(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- identity; -1 means no slot

    public int getId() {
        return toInt(params.get(KEY_ID), -1);
    }

    public int getSlotId() {
        return getId();
    }

    public int getMsgId() {
        return getId();
    }

    public int getSlotIndex() {
        return getId();
    }

    public String getAdKey() {
        return getParam(KEY_AD_KEY);
    }

    public String getKey() {
        return getAdKey();
    }

    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public String getAdId() {
        return getParam(KEY_ID);
    }


    public String getSlotName() {
        return getAdKey();
    }

    public String getAlias() {
        return getAdName();
    }

    public int getCode() {
        return getInt(KEY_CODE);
    }

    /** The ad network's unit id for this slot. */
    public String getCodeId() {
        return getParam(KEY_UNIT_ID);
    }

    public String getPositionId() {
        return getCodeId();
    }

    public String getPlacementId() {
        return getCodeId();
    }

    public String getAppKey() {
        return getParam(KEY_APP_KEY);
    }

    /** The slot's parameters as text, for logs and for the engine. */
    public String getAdInfo() {
        return new JSONObject(params).toString();
    }

    /** Where the view sits: 0..99 from the bottom, 100 and more from the top. */
    public int getPosition() {
        return getInt(KEY_POSITION);
    }

    public String getClosePosition() {
        return getParam(KEY_POSITION);
    }

    /** The layout the view goes into (AdManager3.getLayout). */
    public String getAdPosition() {
        return getParam(KEY_LAYOUT);
    }

    public String getLayout() {
        return getAdPosition();
    }

    public String getPlacement() {
        return getAdPosition();
    }

    public String getAdType() {
        return getParam(KEY_AD_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public String getFormat() {
        return getParam(KEY_FORMAT);
    }

    public String getSourceType() {
        return getParam(KEY_SOURCE_TYPE);
    }

    public String getAction() {
        return getParam(KEY_ACTION);
    }

    public int getStyle() {
        return getInt(KEY_STYLE);
    }

    public String getStyleName() {
        return getParam(KEY_STYLE);
    }

    public int getTemplateType() {
        return getStyle();
    }

    public int getLayoutType() {
        return getStyle();
    }

    /** The name of the plugin (AdSourceAdapter.getName) that serves this slot. */
    public String getAdSourceName() {
        return getParam(KEY_PLUGIN);
    }

    public String getSource() {
        return getAdSourceName();
    }

    public String getEventExtra() {
        return getAdKey();
    }

    public int getValue() {
        return getInt(KEY_VALUE);
    }

    /** -1 for a request made outside any slot. */
    public int getStatus() {
        return toInt(params.get(KEY_STATUS), getId() < 0 ? -1 : 0);
    }

    // ---- state

    public boolean isClosed() {
        return closed;
    }

    public boolean isInline() {
        return "1".equals(params.get(KEY_INLINE));
    }

    public boolean isPreloaded() {
        return "1".equals(params.get(KEY_PRELOAD));
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int state) {
        this.loadState = state;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // ---- events: load

    private void loading() {
        closed = false;
        rewarded = false;
        loadState = STATE_LOADING;
    }

    public void prepareForLoad() {
        loading();
    }

    public void beginLoad() {
        loading();
    }

    public void markOpening() {
        loading();
    }

    public void onLoadStart() {
        loading();
    }

    private void ready() {
        loadState = STATE_READY;
        EventReporter.getInstance3().recordSuccess(getSourceType());
    }

    public void onLoadSuccess() {
        ready();
    }

    public void onAdResponse() {
        ready();
    }

    public void markReady() {
        ready();
    }

    public void notifyReady() {
        ready();
    }

    /** A native ad arrived: it is kept for the slot (the listener hands it to AdBridge). */
    public void onAdReady(AdItemView ad) {
        ready();
        if (listener != null) {
            listener.onLoaded(ad);
        }
    }

    // ---- events: show

    private void shown() {
        loadState = STATE_SHOWN;
    }

    public void markShown() {
        shown();
    }

    public void onShown() {
        shown();
    }

    public void onAdShow() {
        shown();
    }

    public void trackImpression() {
        shown();
    }

    public void markVisible() {
        shown();
    }

    public void prepare() {
        shown();
    }

    public void resolve() {
        shown();
    }

    public void startPending() {
        shown();
    }

    public void resetPending() {
        shown();
    }

    // ---- events: click and close reach the game

    private void clicked() {
        AdManager2.getInstance2().notifyClick(this);
    }

    public void onClicked() {
        clicked();
    }

    public void onAdClick() {
        clicked();
    }

    public void showAd() {
        clicked();
    }

    /** The user closed the ad: the game hears of it once. */
    private void closedByUser() {
        boolean first = !closed;
        finish();
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (first) {
            AdManager2.getInstance2().notifyStatusChanged(this);
        }
    }

    /** The user watched a reward ad to its end: its close tells the game the reward is earned. */
    public void onReward() {
        rewarded = true;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void markClosed() {
        closedByUser();
    }

    public void show() {
        closedByUser();
    }

    /** The slot is done with, with no word to the game. */
    private void finish() {
        closed = true;
        loadState = STATE_DONE;
    }

    public void dismiss() {
        finish();
    }

    public void release() {
        finish();
    }

    public void clear() {
        finish();
    }

    public void clearState() {
        finish();
    }

    public void cancel() {
        finish();
    }

    public void recycle() {
        finish();
    }

    // ---- errors

    private void failed(String code, String message) {
        loadState = STATE_EXPIRED;
        Log.w(TAG, getAdKey() + ": " + code + " " + message);
        EventReporter.getInstance3().recordEvent(getSourceType());
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    public void onLoadFailed(String code, String message) {
        failed(code, message);
    }

    public void onLoadFailed(String stage, String message, String code, String detail) {
        failed(code, stage + message + detail);
    }

    public void onLoadError(String code, String message) {
        failed(code, message);
    }

    public void onLoadError(String stage, String message, String code, String detail) {
        failed(code, stage + message + detail);
    }

    public void reportLoadError(String code, String message) {
        failed(code, message);
    }

    public void onError(String code, String message) {
        failed(code, message);
    }

    public void setError(String code, String message) {
        failed(code, message);
    }

    public void onShowFailed(String code, String message) {
        failed(code, message);
    }

    public void onAdError(String stage, String message, String code, String detail) {
        failed(code, stage + message + detail);
    }

    public void reportError(String stage, String message, String code, String detail) {
        failed(code, stage + message + detail);
    }

    public void reportFailure(String stage, String message, String code, String detail) {
        failed(code, stage + message + detail);
    }

    public void report(String stage, String message, String code, String detail) {
        failed(code, stage + message + detail);
    }

    public void reportEvent(String stage, String message, String code, String detail) {
        failed(code, stage + message + detail);
    }

    /** A step of this slot, for the analytics. */
    public void logEvent(String event, String detail) {
        Log.d(TAG, getKey(event) + " " + detail);
        EventReporter.getInstance3().sendEvent(getKey(event));
    }

    public void recordEvent(String event, String detail) {
        logEvent(event, detail);
    }

    public void recordLog(String event, String detail) {
        logEvent(event, detail);
    }

    // ---- events of requests made outside any slot

    public static void track(String event, EventType type, int value) {
        EventReporter.getInstance3().sendEvent(event + "_" + type.name().toLowerCase() + "_" + value);
    }

    public static void recordEvent(String event, EventType type, String extra) {
        EventReporter.getInstance3().sendEvent(event + "_" + type.name().toLowerCase() + "_" + extra);
    }

    public static void report(String event, EventType type, String extra) {
        recordEvent(event, type, extra);
    }

    public static void logSlotEvent(String event, Events type, String extra) {
        EventReporter.getInstance3().sendEvent(event + "_" + type.name().toLowerCase() + "_" + extra);
    }

    @Override
    public String toString() {
        return getAdInfo();
    }
}
