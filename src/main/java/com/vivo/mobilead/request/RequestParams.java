/*
 * Builds ad request parameters and writes them into URLs. putDeviceInfo fills a caller's map with
 * build, app, screen, network, identifier and location values, most of them URL-encoded.
 * replacePlaceholders adds each map entry to a URL through replaceKeyValue and appendEncodedParam.
 * replaceKeyValue calls back into replacePlaceholders when a value carries further pairs, so the
 * two can recurse. filterKeys narrows a map to chosen keys, and getEmptyKeys supplies a shared
 * zero-length key list.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceInfoManager;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.NetworkTypeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestParams {
    /**
     * Zero-length and shared; passing it to filterKeys always yields an empty map.
     */
    private static String[] emptyKeys = new String[] {};

    /**
     * Returns url unchanged when url or params is null; entries with a null key are skipped, and
     * null values are passed on to replaceKeyValue.
     */
    public static String replacePlaceholders(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        String result = url;
         for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                result = replaceKeyValue(result, key, value);
            }
         }
         // After every entry is added, if the result lacks one decoded marker, the first match of
         // a decoded pattern is replaced; replaceFirst treats that pattern as a regular
         // expression.
         if (!result.contains(StringDecoder2.decode(new byte[]{},19))) {
             result = result.replaceFirst(StringDecoder2.decode(new byte[]{},183), StringDecoder.decryptString(new byte[]{},218));
         }
         return result;
    }

    /**
     * A null key returns the URL unchanged. Encoding failures are printed and the raw text is
     * kept. A null value is not encoded and is concatenated as the text "null".
     */
    private static String appendEncodedParam(String inputUrl, String key, String defaultValue) {
        String url = inputUrl;
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, StringDecoder2.decode(new byte[]{},105));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultValue != null) {
            try {
                defaultValue = URLEncoder.encode(defaultValue, StringDecoder.decryptString(new byte[]{},151));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // New text is always added at the end, so a key added twice appears twice in the URL.
        url = url + StringDecoder2.decode(new byte[]{},146) + key + StringDecoder2.decode(new byte[]{},58) + defaultValue;
        return url;
    }

    /**
     * Each regex match gives group 1 as the name and group 2 as the value. A later duplicate name
     * overwrites an earlier one, and null or blank input gives an empty map.
     */
    private static Map<String, String> parseQueryString(String queryString) {
        Map<String, String> params = new HashMap<>();
        if (queryString != null && queryString.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecoder.decryptString(new byte[]{},214));
            Matcher matcher = pattern.matcher(queryString);
            while (matcher.find()) {
                String name = matcher.group(1);
                String value = matcher.group(2);
                params.put(name, value);
            }
        }
        return params;
    }

    /**
     * An empty key leaves the URL as is. A null or blank value, or one that splits into at most
     * one part, is appended whole as this key's value.
     */
    public static String replaceKeyValue(String url, String key, String defaultValue) {
        String[] defaultValue1 = null;
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        if (defaultValue != null && defaultValue.trim().length() > 0) {
            defaultValue1 = defaultValue.split(StringDecoder2.decode(new byte[]{},90));
        }
        if (defaultValue1 == null || defaultValue1.length <= 1) {
            return appendEncodedParam(url, key, defaultValue);
        }
        // the first part is this key's value, the remainder is parsed into further pairs
        String actualDefaultValue = defaultValue1[0];
        // Skips the first part and the one character after it, so with a first part of length 3
        // the remainder starts at index 4.
        String defaultValue2 = defaultValue.substring(actualDefaultValue.length() + 1);
        // The first part becomes this key's value. The remainder's pairs are then added through
        // replacePlaceholders, which recurses again if any of those values also split.
        return replacePlaceholders(appendEncodedParam(url, key, actualDefaultValue), parseQueryString(defaultValue2));
    }

    /**
     * A null map is ignored. Any exception stops the filling partway, keeps the entries already
     * put, and is only printed.
     */
    public static void putDeviceInfo (Map<String, String> params){
        if (params == null){
            return;
        }
        try {
                // The Build fields and the current time need no Context, so they are put even when
                // none is available.
                params.put(StringDecoder.decryptString(new byte[]{},188), urlEncode(Build.VERSION.RELEASE));
                params.put(StringDecoder.decryptString(new byte[]{},124), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
                params.put(StringDecoder.decryptString(new byte[]{},249), urlEncode(String.valueOf(Build.MANUFACTURER)));
                params.put(StringDecoder2.decode(new byte[]{},173), urlEncode(String.valueOf(System.currentTimeMillis())));
                // Put without urlEncode, unlike the neighbouring values.
                params.put(StringDecoder.decryptString(new byte[]{},145), SystemUtils.getProductName());

            // All DeviceInfo values need the app Context; when it is null this whole block is
            // skipped.
            Context context = AdContextManager.getInstance().getContext();
            if (context != null) {
                params.put(StringDecoder.decryptString(new byte[]{},62), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getVersionCode())));
                params.put(StringDecoder.decryptString(new byte[]{},135), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getVersionName())));
                params.put(StringDecoder2.decode(new byte[]{},247), urlEncode(DeviceInfo.getInstance(context).getPackageName()));
                params.put(StringDecoder2.decode(new byte[]{},233), String.valueOf(DeviceInfo.getInstance(context).getScreenWidth()));
                params.put(StringDecoder.decryptString(new byte[]{},54), String.valueOf(DeviceInfo.getInstance(context).getScreenHeight()));
                int networkType = NetworkTypeUtils.getNetworkType3(AdContextManager.getInstance().getContext());
                params.put(StringDecoder.decryptString(new byte[]{},80), urlEncode(String.valueOf(networkType)));
                params.put(StringDecoder2.decode(new byte[]{},116), urlEncode(DeviceInfo.getInstance(context).getDeviceKey()));
                params.put(StringDecoder.decryptString(new byte[]{},15), DeviceInfoManager.getInstance().getTypeFourteenInfo());
                String countryCode = DeviceInfo.getInstance(context).getLocale();
                if (!TextUtils.isEmpty(countryCode)) {
                    params.put(StringDecoder2.decode(new byte[]{},109), urlEncode(countryCode));
                }
                String macAddress = DeviceInfoManager.getInstance().getMacInfo();
                if (!TextUtils.isEmpty(macAddress)){
                    params.put(StringDecoder2.decode(new byte[]{},123), urlEncode(macAddress));
                }
                params.put(StringDecoder2.decode(new byte[]{},241), DeviceInfo.getInstance(context).getDeviceId());
                params.put(StringDecoder.decryptString(new byte[]{},244), String.valueOf(DeviceInfo.getInstance(context).getInstallTime()));
                params.put(StringDecoder2.decode(new byte[]{},227), String.valueOf(DeviceInfo.getInstance(context).getNetworkType()));
                params.put(StringDecoder2.decode(new byte[]{},184), DeviceInfo.getInstance(context).getModel());
            }
            // Fixed values, put whether or not a context exists.
            params.put(StringDecoder2.decode(new byte[]{},131), String.valueOf(6151));
            params.put(StringDecoder2.decode(new byte[]{},137), StringDecoder.decryptString(new byte[]{},112));
            params.put(StringDecoder.decryptString(new byte[]{},18), String.valueOf(3));
            params.put(StringDecoder2.decode(new byte[]{},107), StringDecoder.decryptString(new byte[]{},223));

            params.put(StringDecoder2.decode(new byte[]{},191), urlEncode(String.valueOf(AdContextManager.getInstance().getState())));
            // Without a context imeiInfo stays empty, which forces the fallback below.
            String imeiInfo = "";
            if (context != null) {
                imeiInfo = DeviceInfoManager.getInstance().getImeiInfo();
            }
            // An empty value, or one equal to a decoded sentinel, is replaced by the configured
            // fallback. Only on this path is the permission flag recorded.
            if (TextUtils.isEmpty(imeiInfo)
                    || StringDecoder.decryptString(new byte[]{},7).equals(imeiInfo)) {
                imeiInfo = AdConfigManager.getInstance().getFallbackImei();
                int readPhoneStatePermission;
                if (context != null) {
                    // checkSelfPermission exists from API 23; older releases check against this
                    // process's pid and uid instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        readPhoneStatePermission = context.checkSelfPermission(
                                StringDecoder2.decode(new byte[]{},176));
                    } else {
                        readPhoneStatePermission = context.checkPermission(
                                StringDecoder2.decode(new byte[]{},86), Process.myPid(), Process.myUid());
                    }
                    // Sent as 1 when granted and 0 otherwise.
                    int readPhonePermission =
                            readPhoneStatePermission == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    params.put(StringDecoder2.decode(new byte[]{},6), String.valueOf(readPhonePermission));
                }
            }

            params.put(StringDecoder2.decode(new byte[]{},194), urlEncode(imeiInfo));
                    params.put(StringDecoder2.decode(new byte[]{},119), urlEncode(DeviceInfoManager.getInstance().getAndroidId()));

            // A ppi of 0 is treated as unknown and left out.
            if (DeviceUtils.getPpi() != 0) {
                params.put(StringDecoder2.decode(new byte[]{},32), String.valueOf(DeviceUtils.getPpi()));
            }

            String locationInfo = DeviceInfoManager.getInstance().getTypeThirteenInfo();
            if(!TextUtils.isEmpty(locationInfo)){
                params.put(StringDecoder.decryptString(new byte[]{},117), locationInfo);
            }
            String location = DeviceInfoManager.getInstance().getLocationInfo();
            if (!TextUtils.isEmpty(location)) {
                params.put(StringDecoder.decryptString(new byte[]{},103), urlEncode(location));
                // The init time is sent only together with a non-empty location and an available
                // context.
                if (context != null) {
                    params.put(StringDecoder.decryptString(new byte[]{},4), String.valueOf(DeviceInfo.getInstance(context).getInitTime()));
                }
            }
            // These four are put without an emptiness check, so the map may receive empty or null
            // values.
            params.put(StringDecoder2.decode(new byte[]{},179), DeviceInfoManager.getInstance().getTypeTenInfo());
            params.put(StringDecoder2.decode(new byte[]{},74),DeviceInfoManager.getInstance().getTypeElevenInfo());
            params.put(StringDecoder.decryptString(new byte[]{},115), DeviceInfoManager.getInstance().getSdkVersionInfo());
            params.put(StringDecoder2.decode(new byte[]{},201), String.valueOf(DeviceInfoManager.getInstance().getPersonalRecommendFlag()));

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On any encoding failure, including the NullPointerException URLEncoder throws for null
     * input, the input is returned unchanged.
     */
    private static String urlEncode(String str) {
        try {
            str = URLEncoder.encode(str, StringDecoder2.decode(new byte[]{},180));
        } catch (Exception e) {
        }
        return str;
    }
    /**
     * Returns a new map holding only those requested keys that are present in map; absent keys are
     * skipped, and null or empty inputs give an empty map.
     */
    public static Map<String, String> filterKeys(Map<String, String> map, String[] keys) {
        Map<String, String> result = new HashMap<String, String>();
        if (map == null || map.isEmpty() || keys == null || keys.length <= 0) {
            return result;
        }
        for (String key : keys) {
            if (map.containsKey(key)) {
                result.put(key, map.get(key));
            }
        }
        return result;
    }
    public static String[] getEmptyKeys()
    {
        return emptyKeys;
    }
}
