/*
 * Collects analytics events and sends them to the Umeng SDK, adding device fields and elapsed-time
 * fields to each. init must run first: it records the start time that timed parameters count from,
 * configures Umeng and registers crash reporting by reflection, and the initialized flag makes
 * later calls do nothing. The logging methods build a map with buildTimedParams, which layers
 * timing values over buildBaseParams. They hand it to sendEvent, which adds the device fields
 * again through buildEventParams and posts only when the ad SDK has a display context. reportError
 * goes through ServiceLocator instead of Umeng.
 */
package app.analytics.event;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MetaDataReader;
import app.adsdk.bridge.AdSdkCore;
import app.adsdk.bridge.Analytics;
import app.registry.ServiceLocator;
import adapter.crash.CrashClientAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.deviceinfo.DeviceInfoHelper;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static final String logTag = StringDecoder2.decode(new byte[]{-121, 77, 12, -39, -61, 94, 21, -72, 45, 13, 12, 122, 43, 94, 91, -1, 59, 73, 122, -113, 100, 49, 68, -28, -30, 46, 119, 32, 75, 94}, 192);
    private static String channel = "";
    /**
     * Set before the rest of init runs, so a second call returns at once even if the first one
     * threw partway through.
     */
    private static boolean initialized = false;
    /**
     * Milliseconds at init; stays 0 until init runs, and buildTimedParams measures elapsed time
     * from it.
     */
    private static long startTime = 0;

    public static void logEvent(String event) {
        // For one specific event name, the current Wi-Fi SSID is stored in channel before sending;
        // other names leave it unchanged.
        if (StringDecoder2.decode(new byte[]{-78, -24, -1, -82, 66}, 66).equals(event)) {
            channel = DeviceInfoHelper.getWifiSsid();
        }
        // Passing 0 makes buildTimedParams derive the duration from Analytics.getStartTime().
        sendEvent(event, buildTimedParams(event, 0));
    }

    public static void logTimedEvent(String event, int time) {
        Log.i(StringDecoder.decryptString(new byte[]{-95, 21, -100, 109, -89, -27, -11, -14}, 142), StringDecoder2.decode(new byte[]{-87, 92, 28, -47, 22, -14, 31, -3, 42, 10, 40, -106, 18, 124, 70, -57, -28, -6, -72, 117, 97}, 193) + event);
        // A time of 0 behaves as in logEvent: the duration is computed rather than taken from the
        // argument.
        sendEvent(event, buildTimedParams(event, time));
    }

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            // Recorded before Umeng is set up, so elapsed times in buildTimedParams count from
            // this call.
            startTime = System.currentTimeMillis();
            UMGameAgent.init(context);
            String appKey = MetaDataReader.getMetaData(context, StringDecoder.decryptString(new byte[]{-20, -78, -116, 65, 23, -50, -54, -59, -57, -77, -80, -105, 41, 58, -79, -26, -114, -117, -15}, 203));
            String metaDataValue = MetaDataReader.getMetaData(context, StringDecoder.decryptString(new byte[]{101, 50, 32, 77, 93, -7, -125, 103, -17, 125, -34, 10, 118, 64, 9, 67}, 81));
            String umengChannel = DeviceInfoHelper.getChannel();
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{-61, -48, -66, 53, -72, 104, 65, -115, -44, 124, 71, 105, 108, -4, 50, 48}, 133), StringDecoder2.decode(new byte[]{120, -6, 103, -48, -90, 80, -110, 28, -89, -120, 6, -49, 59, 11, -84, 127, -64, -76}, 2) + umengChannel);
            // The channel given to Umeng comes from DeviceInfoHelper, not from the channel field;
            // 1 is the library's phone device type and the last argument is the push secret read
            // from metadata.
            UMConfigure.init(context, appKey, umengChannel, 1, metaDataValue);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            // In legacy manual mode, page views are recorded only when code reports them
            // explicitly.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            // Runs last; it catches its own failures, so they cannot undo the setup above.
            initCrashReporting();
        }
    }

    public static void sendEvent(String event, Map<String, Object> params) {
        Log.i(StringDecoder2.decode(new byte[]{114, 82, 70, 18, 28, 58, -39, 63}, 165), StringDecoder2.decode(new byte[]{-113, -20, -31, 71, -24, -87, -14, 50}, 55) + event + StringDecoder2.decode(new byte[]{19, -13, -95, -73}, 128) + params);
        Context displayContext = AdSdkCore.sharedInstance().getDisplayContext();
        // Without a display context the event is dropped and only the log line above remains.
        if (displayContext != null) {
            if (params != null) {
                // Device fields are added again here and then overwritten by any entries of params
                // that share a key.
                MobclickAgent.onEventObject(displayContext, event, buildEventParams(params));
            } else {
                // A null params map sends the bare event name with no device fields.
                MobclickAgent.onEvent(displayContext, event);
            }
        }
    }

    /**
     * Puts the device fields into a new map, then copies the caller's entries so they win on key
     * clashes; a null map yields only the device fields. The two optional fields are left out when
     * null or empty, while the first and last are always put, even if null.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decryptString(new byte[]{-124, -52, -62, 7, -72, -89, -86, -13}, 68), DeviceInfoHelper.getDefaultParam());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getFirstOptionalParam())) {
            hashMap.put(StringDecoder2.decode(new byte[]{1, 77, -119, -5, 28, -107, -85, 34, -126, -107, 80, -116, -117, 10, 60, -105, -38, 48, 79, -106, -45, 34, 116, 97, -83, -19, 69, 19}, 248), DeviceInfoHelper.getFirstOptionalParam());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getSecondOptionalParam())) {
            hashMap.put(StringDecoder.decryptString(new byte[]{-21, 69, -22, -106, 101, -59, -78, 65, -5, 87, -116, -93, 99, -110, 63, -88, -103, -56, 20, 36, 108, -59, 1, -61, -53, 54, 75, -58}, 204), DeviceInfoHelper.getSecondOptionalParam());
        }
        hashMap.put(StringDecoder2.decode(new byte[]{74, -55, -121, -75, 94, -63}, 43), DeviceInfoHelper.getTrailingParam());
        if (map != null) {
            for (String next : map.keySet()) {
                hashMap.put(next, map.get(next));
            }
        }
        return hashMap;
    }

    private static void initCrashReporting() {
        try {
            // Looks up a class by name, finds its static method that takes an ICrashClient and
            // invokes it with a null receiver, passing this adapter. Catching Throwable covers a
            // missing class or method as well as errors raised by the call, so init goes on either
            // way.
            CrashClientAdapter crashClient = new CrashClientAdapter();
            // Registers the crash callback through reflection
            Class.forName(StringDecoder.decryptString(new byte[]{-11, -56, 30, 11, 19, -108, 80, -73, -11, -32, -51, -18, 1, 79, 22, -92, -2, 48, 124, 26, -12, -89, 38, -3, -52, 104, 82, 13, 118, -126, -8, 40, 84}, 126)).getMethod(StringDecoder2.decode(new byte[]{122, 38, -56, -47, 44, -84, 63, -68, -73, 125, 92, -29, -73, 65, 46, -92, -10, 23, 1, 34, -89, 126, 68, 71, 20, -63}, 123), new Class[]{ICrashClient.class}).invoke((Object) null, new Object[]{crashClient});
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{5, -78, -54, 45, 76, -85, 31, 29, 124, -95, 54, 53, -52, -26, -42, -83, 84, -66, -5, -62, -18, -108, -7, -78, 101}, 211), StringDecoder2.decode(new byte[]{-69, -27, 56, -15, -33, -95, 68, -62, 77, -23, 68, -101, 105, 11, -65, 80, -37, 40, -77}, 55));
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{-116, -32, -42, 43, -78, 79, 54, -80, -20, -3, -83, -36, 1, 103, -122, -33, 16, 0, 104}, 201), StringDecoder2.decode(new byte[]{29, -12, 85, 1, -100, 114, -68, 77, -94, -74, 21, -14}, 38) + th);
        }
    }

    /**
     * Same layout and merge order as buildBaseParams, with key strings built separately; sendEvent
     * wraps every non-null parameter map with it just before posting.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(StringDecoder2.decode(new byte[]{125, 13, -27, -7, 24, -5, -15, 50, -126, 81, 21, 17, -34, -122, 73, 89, 30}, 167), DeviceInfoHelper.getDefaultParam());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getFirstOptionalParam())) {
            hashMap.put(StringDecoder.decryptString(new byte[]{24, -107, -92, 114, 56, 94, -3, 112, 53, -99, 20, -69, 36, 95, -69, 69, 108, -7, -9, 107, 44, 102, -22, 15, 72}, 57), DeviceInfoHelper.getFirstOptionalParam());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getSecondOptionalParam())) {
            hashMap.put(StringDecoder.decryptString(new byte[]{50, 13, 84, 100, 14, -59, -70, -52, 83, 62, -80, -3, 71, 6, 53, -1}, 12), DeviceInfoHelper.getSecondOptionalParam());
        }
        hashMap.put(StringDecoder.decryptString(new byte[]{22, -37, 86, -94, -43, 68, 83, -27}, 159), DeviceInfoHelper.getTrailingParam());
        if (map != null) {
            for (String next : map.keySet()) {
                hashMap.put(next, map.get(next));
            }
        }
        return hashMap;
    }

    public static void reportError(String message) {
        Log.d(StringDecoder2.decode(new byte[]{67, 70, -1, -47, 114, -30}, 91), StringDecoder2.decode(new byte[]{78, 50, -79, -44, 25, -21, -85, 76, 67, 49}, 50) + message);
        // When no stringCodec is registered, the error is only written to the log.
        if (ServiceLocator.stringCodec != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decryptString(new byte[]{1, 115, -44, -10, -87, -40, -57, 104, -89, 50}, 196), message);
            // Besides the message, the map holds one fixed entry whose key and value are both
            // constants.
            hashMap.put(StringDecoder.decryptString(new byte[]{106, 99, 18, -85, -38, -26, -14}, 54), StringDecoder.decryptString(new byte[]{-100, -5, 32, -31, -82, -74, 76, -75}, 19));
            ServiceLocator.stringCodec.reportEvent(StringDecoder.decryptString(new byte[]{-77, 14, -91, -50, -104, -15, -105, 73, 10, -65, -45, -46, -69}, 31), hashMap);
        }
    }

    public static void logEventWithExtras(String event, Map<String, Object> map) {
        HashMap<String, Object> buildTimedParams = buildTimedParams(event, 0);
        if (map != null) {
            // putAll runs after the timed fields, so caller entries replace timing or device
            // values with the same key; a null map sends only the timed parameters.
            buildTimedParams.putAll(map);
        }
        sendEvent(event, buildTimedParams);
    }

    private static HashMap<String, Object> buildTimedParams(String event, int time) {
        HashMap<String, Object> buildBaseParams = buildBaseParams(null);
        // Milliseconds since init, cast to int. Before init, startTime is 0, so the difference is
        // the whole epoch time and the cast keeps only its low 32 bits; a negative result is
        // clamped to 0.
        int currentTimeMillis = (int) (System.currentTimeMillis() - startTime);
        if (currentTimeMillis < 0) {
            currentTimeMillis = 0;
        }
        buildBaseParams.put(StringDecoder.decryptString(new byte[]{-110, 116, 75, -67, 31, 82, 17, 25, -112, -12, 63}, 253), Integer.valueOf(currentTimeMillis));
        if (time == 0) {
            // Seconds since Analytics.getStartTime(): the millisecond difference is cast to int
            // first and then divided, so 12500 ms gives 12.
            time = (int) (System.currentTimeMillis() - Analytics.getStartTime()) / 1000;
        }
        // Values above 40 are reported as 40
        if (time > 40) {
            // For example, a time of 125 stores the integer 40, the string "40" and a third field
            // with a constant value, which is set only on this branch.
            buildBaseParams.put(StringDecoder.decryptString(new byte[]{-42, 7, -9, -106, -72, -77, 81, -65}, 184), 40);
            buildBaseParams.put(StringDecoder.decryptString(new byte[]{106, 71, -112, 6, 70, -1, 105, -95, -31, -43, -106}, 248), "" + 40);
            buildBaseParams.put(StringDecoder2.decode(new byte[]{-36, -79, 60, -6, 77, 58, 38, -17, 10, 124, 120, -114, 26, -37}, 19), StringDecoder2.decode(new byte[]{-50, 100, 41, -113, 106, -45, 124, -105, 101, 11, 69}, 166));
        } else {
            // At or below 40, including negative values passed in, time is stored both as an
            // integer and as a string, e.g. 12 and "12".
            buildBaseParams.put(StringDecoder.decryptString(new byte[]{-96, 90, 74, -116, 68, -44, 89, 110, -72, 70}, 196), Integer.valueOf(time));
            buildBaseParams.put(StringDecoder2.decode(new byte[]{64, -102, -75, -100, -21, 71}, 42), "" + time);
        }
        return buildBaseParams;
    }
}
