/*
 * Caches device and app details in a lazily created singleton whose constructor reads them once
 * from the Context and DeviceUtils. The Context from the first getInstance call is kept, and later
 * arguments are ignored. Most getters return the cached fields, but getNetworkType and getDeviceId
 * call DeviceUtils again each time with the stored context. If a step in the constructor throws,
 * the fields after it keep their defaults of 0 or null, and the error is only logged.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {

    private static DeviceInfo instance;

    private Context context;

    private String packageName;

    private String versionName;

    private int versionCode;

    private int screenWidth;

    private int screenHeight;

    private String vod;

    private String locale;

    private long initTime;

    private long installTime;

    private String model;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if(instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        this.context = context;
        try {
            packageName = context.getPackageName();
            versionCode = DeviceUtils.PackageInfoCache.getVersionCode();
            versionName = DeviceUtils.PackageInfoCache.getVersionName();
            screenWidth = UrlLauncher.getVersionCode(context, StringDecoder2.decode(new byte[]{(byte) 0xCD, (byte) 0xA2, (byte) 0xCF, (byte) 0xE1, (byte) 0x83, (byte) 0xE1, (byte) 0x8A, (byte) 0xA4, (byte) 0xC5, (byte) 0xB5, (byte) 0xC5, (byte) 0xB6, (byte) 0xC2, (byte) 0xAD, (byte) 0xDF, (byte) 0xBA}, 174));
            screenHeight = UrlLauncher.getVersionCode(context, StringDecoder2.decode(new byte[]{}, 67));
            // Joins two DeviceUtils screen values with a decoded separator.
            vod = DeviceUtils.getScreenWidthDp() + StringDecoder.decryptString(new byte[]{}, 198) +DeviceUtils.getScreenWidthPx();
            // Wall-clock milliseconds at the moment of construction.
            initTime = System.currentTimeMillis();
            Locale mLocale = context.getResources().getConfiguration().locale;
            String lang = mLocale.getLanguage();
            String region = mLocale.getCountry();
            // Language alone when the country is empty; otherwise language, separator, then
            // country.
            if (!TextUtils.isEmpty(region)) {
                locale = lang + StringDecoder.decryptString(new byte[]{}, 225) + region;
            } else {
                locale = lang;
            }
            // The results are discarded here; getNetworkType and getDeviceId repeat these calls on
            // each use.
            DeviceUtils.getScreenBrightness(context);
            model = DeviceUtils.getVivoOsInfo();
            DeviceUtils.getBatteryCapacity(context);
            installTime = DeviceUtils.getElapsedRealtime();
        } catch (Exception e) {
            // Logged and not rethrown, so getInstance still returns a partly filled object.
            LogUtils.logInfoWithThrowable(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 239), e);
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public long getInitTime() {
        return initTime;
    }

    public long getInstallTime() {
        return installTime;
    }
    public int getScreenHeight() {
        return screenHeight;
    }

    public int getNetworkType() {
        return DeviceUtils.getScreenBrightness(context);
    }

    public String getDeviceKey() {
        return vod;
    }

    public String getDeviceId() {
        return DeviceUtils.getBatteryCapacity(context);
    }

    public String getModel() {
        return model;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLocale() {
        return locale;
    }

}
