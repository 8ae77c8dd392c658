package com.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.asset.crypto.ChannelReader;
import app.asset.crypto.KvStore;
import app.asset.crypto.MainHandler;
import app.asset.crypto.StringConstants;
import app.asset.crypto.MetaDataReader;
import app.device.state.DeviceState;
import app.status.IdManager;

import device.identity.DeviceIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/** Device facts and ids for the program's parts; init(Context) gives it the app context. */
public final class DeviceInfoHelper {
    private static final String UUID_KEY = "device_uuid";
    private static Context appContext;
    private static String androidId;
    private static String deviceIdA;
    private static String deviceIdB;
    private static String serial;
    private static String operator;
    private static String cachedId;
    private static final JSONObject values = new JSONObject();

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

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The bytes of a hex string; an empty array for an empty or malformed one. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return new byte[0];
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    public static String md5(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getCachedAndroidIdB() {
        if (androidId == null) {
            androidId = getAndroidId();
        }
        return androidId;
    }

    /** The ANDROID_ID, which is scoped to the app's signing key. */
    public static String getAppId() {
        return getCachedAndroidIdB();
    }

    public static String getCachedKeyPart() {
        return getCachedAndroidIdB();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI when the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCachedDeviceIdA() {
        if (deviceIdA == null) {
            try {
                deviceIdA = TextUtils.isEmpty(telephony().getImei()) ? "" : telephony().getImei();
            } catch (RuntimeException e) {
                deviceIdA = "";
            }
        }
        return deviceIdA;
    }

    /** The MEID when the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCachedDeviceIdB() {
        if (deviceIdB == null) {
            try {
                deviceIdB = TextUtils.isEmpty(telephony().getMeid()) ? "" : telephony().getMeid();
            } catch (RuntimeException e) {
                deviceIdB = "";
            }
        }
        return deviceIdB;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCachedSerial() {
        if (serial == null) {
            try {
                serial = Build.getSerial();
            } catch (RuntimeException e) {
                serial = "";
            }
        }
        return serial;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** A system property, "" when unset or unreadable. */
    public static String getBuildProperty(String name) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, name, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The wall-clock time of the last boot, in ms. */
    public static long getBootTimeOffset() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** A random id made once and kept in the KvStore. */
    public static String getOrCreateUuid() {
        String uuid = KvStore.getString(UUID_KEY, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            KvStore.putString(UUID_KEY, uuid);
        }
        return uuid;
    }

    /** The device maker's open id when its provider answers, else "". */
    public static String getOaidA() {
        String id = IdManager.getInstance(appContext).getOuid();
        return id == null ? "" : id;
    }

    public static String getDebugInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
    }

    /** The market channel the app was packed for. */
    public static String getCachedOperator() {
        if (operator == null) {
            operator = ChannelReader.getMarketChannel(appContext);
        }
        return operator;
    }

    public static String getChannel() {
        return ChannelReader.getChannel(appContext);
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    /** 1 when developer options or USB debugging are on, else 0. */
    public static int isDeviceFlagSet() {
        return DeviceState.isDevelopmentEnabled(appContext) || DeviceState.isAdbEnabled(appContext) ? 1 : 0;
    }

    private static Intent batteryStatus() {
        return appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getChargePlugType() {
        Intent status = batteryStatus();
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /** The battery level in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        int level = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** A server address kept in the settings under key, else the given default. */
    public static String resolveUrl(String key, String def) {
        String url = KvStore.getString(key, "");
        return url.isEmpty() ? def : url;
    }

    public static void putJsonValue(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            // a null key: nothing to keep
        }
    }

    public static String getDeviceId() {
        return DeviceIdProvider.getInstance().getDeviceId();
    }

    public static String getCachedId() {
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = getDeviceId();
        }
        return cachedId;
    }

    public static String getDeviceHash() {
        return md5(getCachedId());
    }

    public static String getHashedDeviceKey() {
        return DeviceIdProvider.getInstance().getHashedDeviceTag();
    }

    /** The ids the report server sent back (EventCache.saveConfig keeps them); "" before its first reply. */
    public static String getStoredF() {
        return KvStore.getString(StringConstants.keyZeta, "");
    }

    public static String getStoredS() {
        return KvStore.getString(StringConstants.keyEpsilon, "");
    }

    public static String getStoredT() {
        return KvStore.getString(StringConstants.keyEta, "");
    }

    public static String getStoredU() {
        return getOrCreateUuid();
    }

    public static String getStoredId() {
        return DeviceIdProvider.getInstance().getUid();
    }

    public static String getStoredTag() {
        return getStoredS();
    }

    /** The analytics base fields: the device id, the server's ids when known, and the channel. */
    public static String getDefaultParam() {
        return getCachedId();
    }

    public static String getFirstOptionalParam() {
        return getStoredF();
    }

    public static String getSecondOptionalParam() {
        return getStoredS();
    }

    public static String getTrailingParam() {
        return getChannel();
    }

    /** Reads the device id again a little later, when its sources may have answered. */
    public static void scheduleDelayedIdFetch() {
        MainHandler.postDelayed(DeviceInfoHelper::getCachedId, 2000L);
    }
}
