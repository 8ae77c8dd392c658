package com.deviceinfo;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import android.provider.Settings;

import app.asset.crypto.KvStore;
import app.asset.crypto.MetaDataReader;

import java.util.UUID;

public final class DeviceInfoHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static String getWifiSsid() {
        if (!MetaDataReader.isWifi(appContext)) {
            return "";
        }
        WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getCachedAndroidIdB() {
        return getAndroidId();
    }

    /** The install's own id, made once and kept. */
    public static synchronized String getOrCreateUuid() {
        String id = KvStore.getString("device_uuid", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            KvStore.putString("device_uuid", id);
        }
        return id;
    }

    public static String getDeviceId() {
        return getOrCreateUuid();
    }

    // Ids that the id services and the server hand out, kept once they have: "" until then.
    public static String getCachedDeviceIdA() {
        return KvStore.getString("device_id_a", "");
    }

    public static String getCachedDeviceIdB() {
        return KvStore.getString("device_id_b", "");
    }

    public static String getCachedSerial() {
        return KvStore.getString("device_serial", "");
    }

    public static String getOaidA() {
        return KvStore.getString("device_oaid", "");
    }

    public static String getAppId() {
        return KvStore.getString("app_id", "");
    }

    /** A server's base URL from the online config, else the given fallback. */
    public static String resolveUrl(String key, String fallback) {
        String url = com.config.ConfigStore.getValue(key);
        return url != null ? url : fallback;
    }

    public static long getElapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    public static int getBatteryLevel() {
        android.os.BatteryManager battery = (android.os.BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
        return battery == null ? 0 : battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static int getChargePlugType() {
        android.content.Intent status = appContext.registerReceiver(null, new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        return status == null ? 0 : status.getIntExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static String getCachedOperator() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    /** A hash of the device's ids. */
    public static String getHashedDeviceKey() {
        return Integer.toHexString((getAndroidId() + getOrCreateUuid()).hashCode());
    }

    public static String getDebugInfo() {
        return "device " + getHashedDeviceKey() + ", app " + getPackageName();
    }
}
