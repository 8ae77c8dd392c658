/*
 * Connects a third-party tracking SDK to the app's analytics provider interface. init sets the
 * SDK's attribution listener, turns on SDK debug mode, logs stored device values and
 * pre-initialises the SDK with a channel read from manifest metadata, and it routes page-stats
 * errors into dispatchEvent. dispatchEvent starts the SDK on first use through initSdk, then sends
 * each event name to registration, payment, a generic event, or drops it. The attribution callback
 * parses the SDK result, reports channel data to the ad core, stores codes that pass isValidCode,
 * and sends an analytics event built from the shared eventParams map. onDestroy shuts the SDK down
 * when the splash activity is destroyed.
 */
package com.evtelin.adapter;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import analytics.api.AnalyticsProvider;
import analytics.api.PageStatsManager;
import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MetaDataReader;
import app.asset.crypto.StringConstants;
import app.adsdk.bridge.AdSdkCore;
import app.concurrent.TaskExecutor;
import app.net.callback.ErrorCallback;
import app.remoteconfig.SplashManager;
import com.deviceinfo.DeviceInfoHelper;
import com.evtelin.hub.AnalyticsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TrackingAdapter extends AnalyticsProvider {
    public static final String sdkName = null;
    public static final String sdkVersion = null;
    /**
     * Written only by the attribution callback and never cleared, so entries from earlier
     * callbacks stay in the map and are sent again with later events.
     */
    private HashMap<String,String> eventParams = new HashMap<String,String>();
    /**
     * Makes the body of initSdk run at most once per adapter; it is a plain field with no
     * synchronization.
     */
    private boolean trackingStarted = false;
    /**
     * Guards the one-time part of init; the listener registration before the check is not guarded.
     */
    private boolean initialized = false;

    // Uses the cached device id, or waits for the SDK to provide one and caches it.
    private void fetchDeviceId(){
        String deviceId;
        try{
            // An empty default means nothing was stored, which leads into the SDK wait below.
            deviceId = KvStore.getString(StringDecoder2.decode(new byte[0], 124), "");
            if(TextUtils.isEmpty(deviceId)){
                try{
                    // Blocks the calling thread for six seconds before asking the SDK for its id.
                    Thread.sleep(6000);
                } catch(InterruptedException ie){
                    ie.printStackTrace();
                }

                deviceId = Tracking.getDeviceId();
                // Writes the id returned by the SDK to the key-value store.
                KvStore.putString(StringDecoder.decryptString(new byte[0], 8), deviceId);
                String tag = StringDecoder2.decode(new byte[0], 72);
                String msg = StringDecoder2.decode(new byte[0], 227) + deviceId;
                LogUtils.debug(tag, msg);
            }
            String tag = StringDecoder.decryptString(new byte[0], 232);
            String msg = StringDecoder2.decode(new byte[0], 96) + deviceId;
            LogUtils.debug(tag, msg);
        } catch(Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Static entry point used by the runnable that initSdk posts.
     */
    public static void startDeviceIdFetch(TrackingAdapter adapter){
        adapter.fetchDeviceId();
    }

    /**
     * Called at the start of every init call, so each call sets a new listener object on the SDK.
     */
    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int errorCode, String data) {
                String logTag = StringDecoder2.decode(new byte[0], 113);
                try {
                    String logMsg = StringDecoder.decryptString(new byte[0], 40)
                            + data
                            + StringDecoder.decryptString(new byte[0], 242)
                            + errorCode;
                    LogUtils.debug(logTag, logMsg);
                    // Empty result: a marker param is added, a stored flag is set to 1 and a fixed
                    // channel is reported with mode 1.
                    if (TextUtils.isEmpty(data)) {
                        eventParams.put(StringDecoder2.decode(new byte[0], 184), StringDecoder2.decode(new byte[0], 60));
                        KvStore.putInt(StringDecoder2.decode(new byte[0], 121), 1);
                        AdSdkCore.sharedInstance().reportChannel(
                                StringDecoder2.decode(new byte[0], 59),
                                StringDecoder.decryptString(new byte[0], 229), 1);
                    } else {
                        // optString returns an empty string for absent keys, so missing fields
                        // read as empty rather than null.
                        JSONObject rootObj = new JSONObject(data);
                        JSONObject attrObj = rootObj.optJSONObject(StringDecoder.decryptString(new byte[0], 221));
                        String channelId = attrObj.optString(StringDecoder.decryptString(new byte[0], 230));
                        String channelName = attrObj.optString(StringDecoder2.decode(new byte[0], 157));
                        String zetaVal = attrObj.optString(StringDecoder2.decode(new byte[0], 242));
                        String epsilonVal = attrObj.optString(StringDecoder2.decode(new byte[0], 161));
                        String etaVal = attrObj.optString(StringDecoder.decryptString(new byte[0], 12));
                        String flagVal = attrObj.optString(StringDecoder2.decode(new byte[0], 91));
                        KvStore.putInt(StringDecoder.decryptString(new byte[0], 253), 1);
                        // The channel is reported with mode 0 when either the id or the name is
                        // non-empty; both are then added to eventParams.
                        if (!TextUtils.isEmpty(channelId) || !TextUtils.isEmpty(channelName)) {
                            AdSdkCore.sharedInstance().reportChannel(channelId, channelName, 0);
                            eventParams.put(StringDecoder2.decode(new byte[0], 163), channelId);
                            eventParams.put(StringDecoder2.decode(new byte[0], 214), channelName);
                        }
                        // TextUtils.equals accepts null on either side, so a missing flag just
                        // fails the comparison.
                        if (TextUtils.equals(StringDecoder2.decode(new byte[0], 54), flagVal)) {
                            AdSdkCore.sharedInstance().reportChannel(
                                    StringDecoder.decryptString(new byte[0], 30),
                                    StringDecoder2.decode(new byte[0], 82), 0);
                        }
                        // Each of the three codes is stored only when isValidCode accepts it;
                        // rejected codes leave the stored value unchanged.
                        if (isValidCode(zetaVal)) {
                            KvStore.putString(StringConstants.keyZeta, zetaVal);
                        }
                        if (isValidCode(epsilonVal)) {
                            KvStore.putString(StringConstants.keyEpsilon, epsilonVal);
                        }
                        if (isValidCode(etaVal)) {
                            KvStore.putString(StringConstants.keyEta, etaVal);
                        }
                        // The whole attribution object is kept as one JSON string parameter.
                        eventParams.put(StringDecoder2.decode(new byte[0], 25), attrObj.toString());
                    }
                    // Both branches end here, so each successful callback sends one event carrying
                    // every param gathered so far.
                    AnalyticsManager.getInstance().event(
                            AdSdkCore.sharedInstance().getDisplayContext(),
                            StringDecoder.decryptString(new byte[0], 120),
                            eventParams);
                } catch (Throwable e) {
                    // On any exception, such as malformed JSON, the error text joins eventParams
                    // and a separate error event is sent instead.
                    e.printStackTrace();
                    eventParams.put(StringDecoder.decryptString(new byte[0], 231), e.toString());
                    AnalyticsManager.getInstance().event(
                            AdSdkCore.sharedInstance().getDisplayContext(),
                            StringDecoder2.decode(new byte[0], 146),
                            eventParams);
                    String errorMsg = StringDecoder2.decode(new byte[0], 200) + e;
                    LogUtils.debug(StringDecoder.decryptString(new byte[0], 62),
                            errorMsg);
                }
            }
        });
    }

    /**
     * Null or empty input gives false. Input starting with the decoded prefix is checked with one
     * pattern; any other input is checked whole with a second pattern. matches() requires the
     * entire string to fit, not just part of it.
     */
    private boolean isValidCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (code.startsWith(StringDecoder.decryptString(new byte[0], 150))) {
                // Drops exactly one leading character before matching.
                String suffix = code.substring(1, code.length());
                Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[0], 51));
                Matcher matcher = pattern.matcher(suffix);
                return matcher.matches();
            } else {
                Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[0], 37));
                Matcher matcher = pattern.matcher(code);
                return matcher.matches();
            }
        }
        return false;
    }

    private void reportPayment() {
        // The current time plus 455 ms is passed as a string in the first argument to setPayment.
        long timestamp = System.currentTimeMillis() + 455l;
        long amount = KvStore.getLong(StringDecoder.decryptString(new byte[0], 173), 0);
        // Float division of the stored amount, e.g. 400000 gives 2.0 and 100000 gives 0.5; a
        // stored value of zero or less gives 1.0.
        float price = amount > 0 ? amount / 200000.0f : 1.0f;
        String priceLabel = StringDecoder2.decode(new byte[0], 153) + amount + StringDecoder.decryptString(new byte[0], 8) + StringDecoder2.decode(new byte[0], 122) + price;
        LogUtils.debug(StringDecoder.decryptString(new byte[0], 174), priceLabel);
        Tracking.setPayment(String.valueOf(timestamp),
                StringDecoder.decryptString(new byte[0], 230),
                StringDecoder2.decode(new byte[0], 114),
                price);
    }

    @Override
    public void onCreate(Activity activity) {
        // The returned time is discarded, so this callback has no effect.
        System.currentTimeMillis();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        String activityName = StringDecoder.decryptString(new byte[0], 63) + activity.getLocalClassName();
        LogUtils.debug(StringDecoder2.decode(new byte[0], 151), activityName);
        // The SDK exits only when the destroyed activity's local class name equals the splash
        // activity name from SplashManager.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashManager.getInstance().getSplashActivityName())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }


    @Override
    public boolean init(Context context) {
        // Runs before the initialized check, so repeat init calls still set the listener.
        registerAttributionListener();
        if (initialized) {
            return true;
        }
        initialized = true;
        LogUtils.debug(StringDecoder.decryptString(new byte[0], 180), StringDecoder.decryptString(new byte[0], 131));
        // Debug mode is enabled on every first init, with no condition.
        Tracking.setDebugMode(true);
        DeviceInfoHelper.putJsonValue(StringDecoder.decryptString(new byte[0], 96), StringDecoder.decryptString(new byte[0], 25));
        String deviceInfo = StringDecoder2.decode(new byte[0], 38) + DeviceInfoHelper.getStoredF() + StringDecoder.decryptString(new byte[0], 21) + DeviceInfoHelper.getStoredS() + StringDecoder2.decode(new byte[0], 61) + DeviceInfoHelper.getStoredT() + StringDecoder2.decode(new byte[0], 11) + DeviceInfoHelper.getStoredU();
        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 51), deviceInfo);
        String channel = MetaDataReader.getMetaData(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder2.decode(new byte[0], 251));
        String channelLog = StringDecoder2.decode(new byte[0], 2) + channel;
        LogUtils.debug(StringDecoder.decryptString(new byte[0], 60), channelLog);
        // preInit gets only the application and the metadata channel; the full start with the app
        // key happens later in initSdk.
        Tracking.preInit(AdSdkCore.sharedInstance().getApplication(), channel);
        // Page-stats errors become dispatched events with null params, which also start the SDK
        // through initSdk.
        PageStatsManager.getStatsManager().setCallback(new ErrorCallback() {
            @Override
            public void onError(String eventName) {
                dispatchEvent(eventName, null);
            }
        });
        return true;
    }

    /**
     * These overrides are empty; events reach the SDK only through dispatchEvent.
     */
    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String param) {
    }


    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
    }

    @Override
    public void pay(double amount, double price, int count) {
    }

    @Override
    public void pay(double amount, String currency, int count, double amount2, int paymentType) {
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> params) {
    }

    public void dispatchEvent(String eventName, Map<String, String> params) {
        // Null params are logged as a decoded placeholder instead of calling toString on them.
        String logMsg = StringDecoder.decryptString(new byte[0], 229) + eventName + StringDecoder.decryptString(new byte[0], 102) + (params != null ? params.toString() : StringDecoder2.decode(new byte[0], 233));
        LogUtils.debug(StringDecoder2.decode(new byte[0], 234), logMsg);
        // Makes sure the SDK has been started before any Tracking call below.
        initSdk();
        // Names are compared ignoring case: the first name registers with the SDK device id as
        // account id, the second runs reportPayment, the third is dropped, and any other goes to
        // setEvent with params, which may be null.
        if (eventName.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 45))) {
            String deviceId = Tracking.getDeviceId();
            Tracking.setRegisterWithAccountID(deviceId);
        } else if (eventName.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 124))) {
            reportPayment();
        } else if (!eventName.equalsIgnoreCase(StringDecoder.decryptString(new byte[0], 200))) {
            Tracking.setEvent(eventName, params);
        }
    }

    public void initSdk() {
        if (!trackingStarted) {
            // Set before the work below, so a failure during init is not retried on later calls.
            trackingStarted = true;
            String appKey = MetaDataReader.getMetaData(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder2.decode(new byte[0], 16));
            // The operator value cached by DeviceInfoHelper is passed as the channel id.
            Tracking.initWithKeyAndChannelId(AdSdkCore.sharedInstance().getApplication(), appKey, DeviceInfoHelper.getCachedOperator());
            // The delayed id fetch is scheduled only when the app key is longer than three
            // characters.
            if (appKey.length() > 3) {

                DeviceInfoHelper.scheduleDelayedIdFetch();
            }
            // Posting to TaskExecutor keeps the six-second wait in fetchDeviceId off the thread
            // that called dispatchEvent.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    startDeviceIdFetch(TrackingAdapter.this);
                }
            });
        }
    }
}
