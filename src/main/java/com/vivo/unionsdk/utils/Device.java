package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.cache.OaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;

/** Device facts the SDK reports. */
public class Device {

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The IMEI, only before Android 10 and with the phone permission; "" otherwise. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The advertising ids the system's id service gives; null when the device has none. */
    public static IdInfo getDeviceAvalidIds(Context context) {
        return OaidIdInfo.read(context);
    }
}
