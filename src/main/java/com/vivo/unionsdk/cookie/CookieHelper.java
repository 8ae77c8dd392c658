/*
 * Moves account and device parameters between Android's shared WebView CookieManager and the SDK.
 * syncAccountCookie reads the cookies for a URL and pulls two account values out of them. It then
 * writes them back as cookies, together with device IDs, model, elapsed time and a signature built
 * by buildRequestParams. reportDeviceInfo layers system, package and channel values on top and
 * writes them to a fixed decoded URL. parseOrderFromCookie and parseUserFromCookie go the other
 * way, turning name/value pairs from parseCookieMap into PayConfig and ReportEntry objects, and
 * every write goes through writeCookies.
 */
package com.vivo.unionsdk.cookie;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.MessageText;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.identifier.CachedIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayConfig;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {
    /**
     * Returns false and writes nothing when the context is null, UrlChecker rejects the URL, or
     * the URL has no cookies. Otherwise it returns true, even when neither account value was
     * found, in which case empty strings are passed on.
     */
    public static boolean syncAccountCookie(Context context, String url) {
        if (context == null || !UrlChecker.isAllowedUrl(url)) {
            return false;
        }
        String cookieString = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookieString)) {
            return false;
        }

        String mOpenId = "";
        String mToken = "";

        // The cookie text is split into parts, and each part is split again into a name and a
        // value. Parts that do not yield exactly two pieces, such as a bare flag or a value that
        // itself contains the inner separator, are skipped.
        String[] split = cookieString.split(StringDecoder.decryptString(new byte[]{63, -106, -36, -27, 26, -31, -56, -10, 55,}, 39));
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                String[] s1 = s.split(StringDecoder2.decode(new byte[]{0, 65, 85, -52, -57, 62, 53, -96, -21, -62, -37, -112, 31, -60, -1, 32,}, 247));
                if (s1.length == 2) {
                    // Names are trimmed before comparison but values are not, and if a name
                    // appears twice the later part wins.
                    if (TextUtils.equals(s1[0].trim(), StringDecoder.decryptString(new byte[]{-111, 36, 70, -115, 46, 110, -10, 32, 82, -116, 56, -26, 88, -118, 15, 12, -18, -125,}, 72))) {
                        mOpenId = s1[1];
                    } else if (TextUtils.equals(s1[0].trim(), StringDecoder.decryptString(new byte[]{-64, -31, -92, 109, 73, 15, 93, -3, 30, -78, 24,}, 75))) {
                        mToken = s1[1];
                    }
                }
            }

        }

        String reportUrl = url;
        // When the URL contains the decoded marker, the cookies go to a fixed decoded URL instead
        // of the URL they were read from; the parameters are built the same way in both branches.
        if (!url.contains(StringDecoder.decryptString(new byte[]{-100, -27, 85, 40, 107, 59, 79, -96, 31,}, 104))) {
            HashMap<String, String> params = buildRequestParams(context, mOpenId, mToken);
            writeCookies(reportUrl, params);
        } else {
            reportUrl = StringDecoder.decryptString(new byte[]{24, 62, -112, 79, -36, 30, 53, 114,}, 198);
            writeCookies(reportUrl, buildRequestParams(context, mOpenId, mToken));
        }
        return true;
    }

    /**
     * Nothing is written when the context is null or the URL is not allowed.
     */
    public static void reportDeviceInfo(Context context, String url) {
        if (context == null || !UrlChecker.isAllowedUrl(url)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();

        // 未能从Cookie同步时重新生成参数
        if (!syncAccountCookie(context, url)) {
            params = buildRequestParams(context, null, null);
        }

        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decryptString(new byte[]{-120, -7, -92, 122,}, 53), androidVersion);
        String osVersion = Build.VERSION.RELEASE;
        params.put(StringDecoder.decryptString(new byte[]{95, 80, 57, 114,}, 5), osVersion);
        String packageName = context.getPackageName();
        params.put(StringDecoder.decryptString(new byte[]{79, 84, 34, -126, 108, 22, -125, 32,}, 215), packageName);
        // A query value is copied from the URL only when the URL contains the decoded marker and
        // its parsed query map holds the looked-up key.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder2.decode(new byte[]{-108, -105, 93, -68, 54, 1, -41, 32, 113,}, 228))) {
            Map<String, String> urlMap = UrlHelpers.getUriQueryMap(url);
            if (urlMap != null && urlMap.containsKey(StringDecoder2.decode(new byte[]{-65, -55, -29, -97, 110, 65, 0, 81, -53, 35, -77, 57, 4, -47, -114, -46, -7, 80, -29, 67, -93, -62,}, 228))) {
                String queryValue = urlMap.get(StringDecoder.decryptString(new byte[]{62, 109, -87, -110, -120, 85, -78, 73, 5, 65,}, 93));
                params.put(StringDecoder.decryptString(new byte[]{-34, 51, 101, -111,}, 58), queryValue);
            }
        }

        String zeroValue = String.valueOf(0);
        params.put(StringDecoder.decryptString(new byte[]{-63, 69, 67, -60,}, 151), zeroValue);
        String pkgVer = Helpers.formatPackageVersion(context);
        params.put(StringDecoder2.decode(new byte[]{99, 81, -105, 78, 103, 4, 17, 11, 64, -32, -90, 77, 86, -86, -31, 2, 8, -66, -81, 28, -23, -70, -44, -16, 116, -124, 106,}, 140), pkgVer);
        String channel = ChannelInfoManager.getInstance().getChannelParams();
        params.put(StringDecoder.decryptString(new byte[]{72, -73, 46, -43, 100, 108, 19, 94,}, 51), channel);
        // One of two decoded flag values is chosen by the device check in Helpers.
        String isvm = (Helpers.isVivoMobile()) ? StringDecoder.decryptString(new byte[]{-41, -51, 6,}, 127) : StringDecoder2.decode(new byte[]{5, -114, 55,}, 25);
        params.put(StringDecoder2.decode(new byte[]{82, 64, 40, -116, 127, -109, -117, -32,}, 215), isvm);
        params.put(StringDecoder.decryptString(new byte[]{68, -17, -16, 19,}, 234), StringDecoder2.decode(new byte[]{54, 91,}, 155));
        // Every entry collected here is written to one fixed decoded URL, not to the URL passed
        // in.
        writeCookies(StringDecoder2.decode(new byte[]{-91, -115, -96, 26,}, 26), params);

    }

    /**
     * Any key missing from the cookies yields null for that PayConfig field, so a URL with no
     * cookies gives a PayConfig of three nulls.
     */
    public static PayConfig parseOrderFromCookie(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String orderNo = cookieMap.get(StringDecoder2.decode(new byte[]{2, 46, -101, -73, 66, 39, -27, 1, -83,}, 159));
        String cpOrderNo = cookieMap.get(StringDecoder2.decode(new byte[]{-81, -35, 91, -28, 66, 64, 67, -23, 79, 109, -89,}, 248));
        String appId = cookieMap.get(StringDecoder2.decode(new byte[]{-22, -7, -8, 80, -16, -68, 58, 2,}, 161));
        return new PayConfig(orderNo, cpOrderNo, appId);
    }

    public static ReportEntry parseUserFromCookie(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String pkgName = cookieMap.get(StringDecoder.decryptString(new byte[]{111, 113, -71, -51, -8, 115, -11, 50,}, 63));
        String iconUrl = cookieMap.get(StringDecoder2.decode(new byte[]{-19, 120, 112, -59,}, 28));
        String appId = cookieMap.get(StringDecoder2.decode(new byte[]{-21, 22, -20, -77, -7, 1, -14, 106,}, 20));
        String version = cookieMap.get(StringDecoder.decryptString(new byte[]{72, -38, -55, -87, -73, -90, 40, 115, 80, -16, 98,}, 140));
        String sourceId = cookieMap.get(StringDecoder.decryptString(new byte[]{-52, -61, -59, -70, 88, 5, 110, -84, 36, 0, -29,}, 170));
        LOG.d(StringDecoder.decryptString(new byte[]{-59, -91, -21, 24, 93, -28, -49, 3,}, 53), StringDecoder.decryptString(new byte[]{101, 91, 111, -65, -31, 21, -122, -59, 109, -52, 18,}, 231) + appId + StringDecoder.decryptString(new byte[]{91, 22, -118, -3, -56, 9, -29, 41, -72, -20, -22,}, 6) + iconUrl + StringDecoder.decryptString(new byte[]{28, -89, 111, -87, 80, 66, 66,}, 10) + version + StringDecoder2.decode(new byte[]{-54, -31, 105, 116, -57, 54, -102, 19, 94, -109, -91, 90, 9,}, 96) + pkgName);
        ReportEntry entry = new ReportEntry();
        entry.setVersion(version);
        entry.setAppId(appId);
        entry.setIconUrl(iconUrl);
        entry.setPkgName(pkgName);
        // TextUtils.equals treats two nulls as equal, so the source ID is set only when it differs
        // from the app ID. For example, source "A" with app "B" is kept, while two missing values
        // leave it unset.
        if (!TextUtils.equals(sourceId, appId)) {
            entry.setSourceId(sourceId);
        }
        return entry;
    }

    /**
     * Null account values from reportDeviceInfo are passed straight to MessageText.encodeValue.
     */
    private static HashMap<String, String> buildRequestParams(Context context, String mOpenId, String mToken) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceIds(params, context);

        String model = Device.getProductName();
        model = MessageText.encodeValue(model);
        params.put(StringDecoder.decryptString(new byte[]{95, -41, 75, -56, 101, -37,}, 24), model);

        String encodedToken = MessageText.encodeValue(mToken);
        params.put(StringDecoder.decryptString(new byte[]{-84, 65, -33, 102, -38, 95, 87, 45,}, 133), encodedToken);

        String encodedOpenId = MessageText.encodeValue(mOpenId);
        params.put(StringDecoder2.decode(new byte[]{62, -88, -40, -23, -92, -86, 111, -18,}, 200), encodedOpenId);

        // Elapsed realtime counts milliseconds since boot, so this value changes on every call and
        // makes each signed set differ.
        long time = SystemClock.elapsedRealtime();
        String elapsed = String.valueOf(time);
        elapsed = MessageText.encodeValue(elapsed);
        params.put(StringDecoder.decryptString(new byte[]{29, 121, -24, 21, -104, 40, -99, 14, 8,}, 113), elapsed);

        // The signature is computed over every entry added above, so it must stay the last step;
        // an entry put after this line would not be covered by it.
        String sign = UrlParamSigner.buildSignedParams(context, params);
        params.put(StringDecoder2.decode(new byte[]{-14, -44, 3, -31,}, 103), sign);

        return params;
    }

    private static Map<String, String> parseCookieMap(String url) {
        String cookieString = CookieManager.getInstance().getCookie(url);
        Map<String, String> map = new HashMap<String, String>();
        // With no cookies for the URL an empty map is returned rather than null, so callers can
        // look up keys directly.
        if (TextUtils.isEmpty(cookieString)) {
            return map;
        }

        String[] split = cookieString.split(StringDecoder2.decode(new byte[]{123,}, 47));
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                String[] s1 = s.split(StringDecoder.decryptString(new byte[]{-46, -20, -72, -72, -103, -43, -4,}, 206));
                if (s1.length == 2) {
                    // Keys are trimmed and values kept as they are, and a repeated name keeps the
                    // value of its last occurrence.
                    map.put(s1[0].trim(), s1[1]);
                }
            }
        }
        return map;
    }

    /**
     * 设备ID：P版本及以上带上VAID，Q版本以下且开关打开时带上IMEI
     */
    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        // On Android 9 and above the ID keys are always present. A cached ID is written under its
        // own key, and otherwise that key gets an empty string; when no ID info is available, both
        // keys are written empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo vaid = Device.getDeviceAvalidIds(context);
            if (vaid != null) {
                //判断是否为缓存类型的ID
                if (vaid instanceof CachedIdInfo) {
                    String cacheId = ((CachedIdInfo) vaid).getCacheId();
                    cacheId = MessageText.encodeValue(cacheId);
                    params.put(StringDecoder2.decode(new byte[]{-72, -3, 96, 62, 69, -106, -5, 84, 52, 82, -111, -29, -61, -95, 5,}, 13), cacheId);
                } else {
                    params.put(StringDecoder2.decode(new byte[]{125, -109, -69, 82, 85, 122, 7,}, 237), "");
                }

                String vaidStr = MessageText.encodeValue(vaid.getVaid());
                params.put(StringDecoder.decryptString(new byte[]{-45, 72, 82, -125, 37, -99, 74,}, 48), vaidStr);
            } else {
                params.put(StringDecoder.decryptString(new byte[]{61, -37, -125, -58, 67, 38, -88, -93,}, 99), "");
                params.put(StringDecoder2.decode(new byte[]{-78, -85, -18, -57, 86, -62, 47, 45,}, 12), "");
            }
        }

        // IMEI只在Q版本之前且开关打开时使用
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decryptString(new byte[]{54, -96, -58, 23, -63, 1,}, 78), false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            imei = MessageText.encodeValue(imei);
            params.put(StringDecoder2.decode(new byte[]{47, -63, 60, -109, -128, -66, 43,}, 182), imei);
        }
    }

    /** Writes the account's secret parameters, a query string the account page hands over, into its cookies. */
    public static void addAccountSecretParam(Activity activity, String param) {
        if (activity == null || TextUtils.isEmpty(param)) {
            return;
        }
        // Prefixing "?" lets getUriQueryMap parse the bare query string, so "a=1&b=2" becomes two
        // cookies on MessageText.COOKIE_HOST.
        writeCookies(MessageText.COOKIE_HOST, UrlHelpers.getUriQueryMap("?" + param));
    }

    private static void writeCookies(String url, Map<String, String> params) {
        // A null URL, a null map or an empty map writes nothing.
        if (url == null || params == null || params.size() <= 0) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on before writing so the entries are stored even if
        // cookies had been disabled.
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each entry is set as its own cookie string made of key, separator, value and a fixed
            // decoded suffix. A map of five entries therefore makes five setCookie calls on the
            // same URL.
            String cookieString = key + StringDecoder.decryptString(new byte[]{67,}, 31) + value + StringDecoder2.decode(new byte[]{101, 102, 35,}, 79);
            cookieManager.setCookie(url, cookieString);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop on, removal runs asynchronously with no callback; older releases use
        // removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        // flush writes the cookie store to persistent storage so the cleared state is kept.
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie header for the URL, which can be null when none are stored.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
