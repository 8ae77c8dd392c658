/*
 * Launches the action behind an ad click: an in-app web page, a browser link, a deep link or
 * intent URI, another installed app, or a page opened through another package's custom URI, and
 * reports most outcomes through AdReportUtil and AdReporter2. handleAdClick chooses between
 * openReplacedUrl and openMiniProgram, and both fall back to routeByClickType, which picks
 * startWebActivity or openWebLink from the ad's getDuration value. openUrl, openDeepLink and
 * openIntentUrl share one path: build an intent with appendBackUrl, pin its package with
 * resolveSchemePackage, add attachSignature's extra, and map each failure to a numeric code plus
 * an error report. The class holds no mutable state; it reads the package manager and
 * H5WebViewClient.schemePackageMap and updates the ActivityTracker and SidTracker singletons.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.listener.ClickResultListener;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.request.AdTextUtil;
import com.vivo.mobilead.util.tracking.SidTracker;
import com.vivo.mobilead.web.H5WebViewClient;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stateless holder of static launch and package-query helpers; every method takes the Context it
 * needs from the caller, except launchPackage, which gets it from AdContextManager.
 */
public class UrlLauncher {

    /**
     * Computed once at class load from decoded text with one substring replaced;
     * startWebActivityWithType checks whether the ad's app name contains it.
     */
    public static final String DEEP_LINK_MARKER = StringDecoder.decryptString(new byte[]{}, 253).replace(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 4));

    /**
     * Same as startWebActivityWithType with the final tag fixed at 1, for callers that have no ad
     * tag.
     */
    public static void startWebActivity(Context context, AdInfo str, boolean z, boolean z2, BackUrlInfo backUrlInfo, String url, int adType, int clickArea, int i2, boolean z3, String errCode, int i3, boolean z4) {
        startWebActivityWithType(context, str, z, z2, backUrlInfo, url, adType, clickArea, i2, z3, errCode, i3, z4, 1);
    }

    /**
     * Packs the ad and all click parameters into extras for VivoADSDKWebView and starts it, so the
     * web screen receives everything as intent extras rather than through shared state. Any
     * exception, including a failed start, is caught and reported with the click area instead of
     * being thrown, so callers never see a failure.
     */
    public static void startWebActivityWithType(Context context, AdInfo adInfo, boolean z, boolean z2, BackUrlInfo backUrlInfo, String url, int adType, int clickArea, int i2, boolean z3, String errCode, int i3, boolean z4, int adTag) {
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 55), StringDecoder.decryptString(new byte[]{}, 190));
        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 209), adInfo);
            // True only when the ad and its app name are both non-null and the name contains
            // DEEP_LINK_MARKER; only then is the extra boolean flag added.
            boolean z5 = !(adInfo == null || adInfo.getAppName() == null) && (adInfo.getAppName().contains(DEEP_LINK_MARKER));
            if (z5) {
                intent.putExtra(StringDecoder.decryptString(new byte[]{}, 156), true);
            }
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which the platform needs when an
            // activity is started from a context that is not an Activity, such as an application
            // or service context.
            if (!(context instanceof Activity)) {
                intent.setFlags(268435456);
            }
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 223), clickArea);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 218), z);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 92), z2);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 161), backUrlInfo);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 143), i2);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 88), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 137), z3);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 253), errCode);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 6), i3);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 151), z4);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 88), adTag);
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 97) + adType);
            // The ad type travels as a string extra only for ads whose source is 9; other sources
            // only log it.
            if (adInfo != null && adInfo.getAdSource() == 9) {
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 254), String.valueOf(adType));
            }
            context.startActivity(intent);
        } catch (Exception e2) {
            // The failure is reported with the click area, so analytics can tell which click
            // region failed to open the page.
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decryptString(new byte[]{}, 162), e2);
            AdReporter2.reportAdFinish(adInfo, StringDecoder2.decode(new byte[]{}, 238), String.valueOf(clickArea));
        }
    }

    /**
     * Entry point for an ad that carries an end-card app; without one nothing happens. A non-empty
     * style URL selects openReplacedUrl, and otherwise openMiniProgram is used directly.
     */
    public static void handleAdClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        if (adInfo == null || adInfo.getEndCardInfo() == null) {
            return;
        }
        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        // A null style info and an empty URL are handled alike, so a style object with a blank URL
        // still goes to the mini-program path.
        if (adInfo.getStyleInfo() == null || TextUtils.isEmpty(adInfo.getStyleInfo().getUrl())) {
            openMiniProgram(context, adInfo, clickInfo, endCardInfo);
        } else {
            openReplacedUrl(context, adInfo, clickInfo);
        }
    }

    /**
     * Opens a page in a separately installed host package through a custom URI built from the
     * end-card app's id, with launch parameters passed as a HashMap extra. Every failure falls
     * back to routeByClickType with adType -1. clickInfo must not be null, since its fields are
     * read on every path.
     */
    private static void openMiniProgram(Context context, AdInfo adInfo, ClickInfo clickInfo, AdAppInfo appInfo) {
        String errorCode = "";
        if (appInfo == null || adInfo == null) {
            return;
        }
        // When the host package is missing, the method falls back at once without setting
        // errorCode, so this case does not reach reportAdShow at the end.
        if (!isPackageInstalled(context, StringDecoder2.decode(new byte[]{}, 58))) {
            routeByClickType(context, adInfo, false, null, clickInfo.source, -1, clickInfo.clickArea, 1);
            return;
        }
        // The end-card app's id, not its name, becomes the query parameter that selects the page.
        String appName = appInfo.getId();
        try {
            Intent intent = new Intent();
            Uri build = new Uri.Builder().scheme(StringDecoder2.decode(new byte[]{}, 20)).authority(StringDecoder2.decode(new byte[]{}, 145)).appendQueryParameter(StringDecoder.decryptString(new byte[]{}, 207), appName).build();
            intent.setPackage(StringDecoder2.decode(new byte[]{}, 79));
            intent.setData(build);
            // Parameter map sent as one extra. The end-card app name is nested as JSON through
            // wrapJsonPayload, and the extra-data and sid entries are added only when they are
            // non-empty.
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 68), String.valueOf(appInfo.getVersion()));
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 134), Boolean.toString(true));
            hashMap.put(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 134));
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 171), String.valueOf(6151));
            hashMap.put(StringDecoder2.decode(new byte[]{}, 148), clickInfo.requestId);
            if (!TextUtils.isEmpty(appInfo.getExtraData())) {
                hashMap.put(StringDecoder.decryptString(new byte[]{}, 149), appInfo.getExtraData());
            }
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 50), wrapJsonPayload(appInfo.getAppName()));
            hashMap.put(StringDecoder2.decode(new byte[]{}, 14), appInfo.getDescription());
            // One timestamp is read and stored under two keys, so both entries always carry the
            // same value.
            long currentTimeMillis = System.currentTimeMillis();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 63), String.valueOf(currentTimeMillis));
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 64), String.valueOf(currentTimeMillis));
            String sid = adInfo.getSid();
            if (!TextUtils.isEmpty(sid)) {
                hashMap.put(StringDecoder2.decode(new byte[]{}, 46), sid);
            }
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 175), hashMap);
            // resolveActivity is checked first so that a package which is installed but cannot
            // handle the URI leads to the fallback instead of an ActivityNotFoundException.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                // After a start, the tracker registers its receiver and records the page id, a
                // type-1 success is reported, and a non-empty sid is added to SidTracker.
                ActivityTracker.getInstance().registerReceiver2();
                ActivityTracker.getInstance().addPage(appName);
                AdReportUtil.reportAdDownload(adInfo, 1, 1, "", clickInfo.source);
                if (!TextUtils.isEmpty(sid)) {
                    SidTracker.getInstance().add(sid);
                }
            } else {
                // errorCode is set only in the unresolved and exception branches; the check at the
                // end turns it into a reportAdShow with the click area.
                errorCode = StringDecoder.decryptString(new byte[]{}, 184);
                routeByClickType(context, adInfo, false, null, clickInfo.source, -1, clickInfo.clickArea, 1);
            }
        } catch (Exception e2) {
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 6), e2);
            errorCode = StringDecoder.decryptString(new byte[]{}, 71);
            routeByClickType(context, adInfo, false, null, clickInfo.source, -1, clickInfo.clickArea, 1);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            AdReporter2.reportAdShow(adInfo, errorCode, String.valueOf(clickInfo.clickArea));
        }
    }

    /**
     * Fills the style URL's placeholder according to clickInfo.enabled, adds fixed suffixes and a
     * timestamp, and opens the result in a fixed package. On any failure it reports a type-2 error
     * and falls back to openMiniProgram with the ad's end-card info.
     */
    private static void openReplacedUrl(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        String str;
        if (adInfo == null || adInfo.getStyleInfo() == null) {
            return;
        }
        String b2 = adInfo.getStyleInfo().getUrl();
        // Style type 1 substitutes one of two decoded tokens; any other type substitutes "1" when
        // enabled and "0" when not. replaceAll treats the decoded pattern as a regular expression.
        if ((adInfo.getStyleInfo() == null ? 0 : adInfo.getStyleInfo().getType()) != 1) {
            str = b2.replaceAll(StringDecoder.decryptString(new byte[]{}, 220), (!clickInfo.enabled ? String.valueOf(0) : String.valueOf(1)));
        } else {
            String decode = clickInfo.enabled ? StringDecoder2.decode(new byte[]{}, 42) : StringDecoder.decryptString(new byte[]{}, 16);
            str = b2.replaceAll(StringDecoder2.decode(new byte[]{}, 124), decode);
        }
        // The appended currentTimeMillis makes each launched URI differ from the previous one,
        // even for the same ad.
        String str2 = str + StringDecoder.decryptString(new byte[]{}, 25) + StringDecoder.decryptString(new byte[]{}, 221) + StringDecoder2.decode(new byte[]{}, 56) + System.currentTimeMillis();
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(str2));
            // NEW_TASK is set unconditionally here, unlike the web-activity path, so any context
            // type can start the target.
            intent.setFlags(268435456);
            intent.setPackage(StringDecoder2.decode(new byte[]{}, 139));
            context.startActivity(intent);
            AdReportUtil.reportAdDownload(adInfo, 2, 1, "", clickInfo.source);
        } catch (Exception e2) {
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 23), e2);
            AdReportUtil.reportAdDownload(adInfo, 2, 2, truncateMessage(e2.getMessage()), clickInfo.source);
            openMiniProgram(context, adInfo, clickInfo, adInfo.getEndCardInfo());
        }
    }

    /**
     * Returns null, empty strings and strings of up to 128 characters unchanged; a longer message
     * is cut to its first 127 characters, so a 200-character message becomes 127 characters.
     */
    private static String truncateMessage(String str) {
        return (str == null || TextUtils.isEmpty(str) || str.length() <= 128) ? str : str.substring(0, 127);
    }

    /**
     * True when the 1-based bit i3 of i2 is set; see getBit.
     */
    public static boolean isBitSet(int i2, int i3) {
        return getBit(i2, i3) != 0;
    }

    // Bit of i2 at the 1-based position i3
    public static int getBit(int i2, int i3) {
        // Shift the wanted bit to position 0 and mask it. For i2=5 (binary 101): i3=3 gives
        // 5>>2=1, &1 → 1; i3=2 gives 5>>1=2, &1 → 0.
        return (i2 >> (i3 - 1)) & 1;
    }

    /**
     * Encodes the ad's app name into a URL with a decoded prefix and passes it to
     * openUrlWithFallback. A null ad or an empty name returns code 6 at once without any error
     * report.
     */
    public static OpenResult openUrl(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo, int adType) {
        OpenResult openResult = new OpenResult();
        try {
            if (adInfo == null || TextUtils.isEmpty(adInfo.getAppName())) {
                openResult.success = false;
                openResult.code = 6;
                openResult.message = StringDecoder.decryptString(new byte[]{}, 95);
                return openResult;
            }
            // URLEncoder.encode throws UnsupportedEncodingException for an unknown charset name.
            // That, like any exception from openUrlWithFallback, is caught below, and the result
            // object is returned as it stood before the failing call.
            String encoded = URLEncoder.encode(adInfo.getAppName(), StringDecoder2.decode(new byte[]{}, 135));
            openResult = openUrlWithFallback(context, StringDecoder.decryptString(new byte[]{}, 192).concat(encoded), adInfo, backUrlInfo, adType);
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decryptString(new byte[]{}, 208), e);
        }
        return openResult;
    }

    /**
     * Opens a URI as an intent-scheme intent and reports outcomes through codes: 6 for an
     * unparsable or host-less URI, 2 when the URI cannot be resolved but the ad's package is
     * installed, 3 when it is not installed, 5 when startActivityIfNeeded declines, and 4 when the
     * start throws. adInfo must not be null. success is set only on failure paths here, so a
     * started intent leaves the result as constructed.
     */
    public static OpenResult openUrlWithFallback(Context context, String url, AdInfo adInfo, BackUrlInfo backUrlInfo, int adType) {
        String scheme = "";
        String host;
        String str = "";
        AdTagInfo appInfo = adInfo.getAppInfo();
        // The ad's tag name, when present, takes precedence over the url argument; openDeepLink
        // depends on this because it passes a null url.
        String tagName = (appInfo == null || TextUtils.isEmpty(appInfo.getTagName())) ? url : appInfo.getTagName();
        OpenResult openResult = new OpenResult();
        Intent parseUri;
        try {
            // Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" URIs are parsed into full intents.
            // Adding CATEGORY_BROWSABLE and clearing the component and selector stops the URI from
            // naming an explicit component to launch.
            parseUri = Intent.parseUri(appendBackUrl(tagName, backUrlInfo), 1);
            parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
            // Exceptions other than URISyntaxException leave parseUri null and str empty, so that
            // case returns the fresh result with no error report.
            parseUri.setComponent(null);
            parseUri.setSelector(null);
            str = "";
        } catch (URISyntaxException e3) {
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 110), e3);
            str = StringDecoder.decryptString(new byte[]{}, 95);
            openResult.success = false;
            openResult.code = 6;
            openResult.message = StringDecoder.decryptString(new byte[]{}, 27);
            parseUri = null;
        } catch (Exception e4) {
            parseUri = null;
        }
        if (parseUri != null) {
            String appendBackUrl = appendBackUrl(tagName, backUrlInfo);
            // A null resolveActivity result means no installed activity accepts the intent; the
            // URI's scheme and host then decide between codes 2/3 and code 6.
            if (context.getPackageManager().resolveActivity(parseUri, 0) == null) {
                LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 113));
                openResult.success = false;
                Uri data = parseUri.getData();
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                } else {
                    host = "";
                }
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                    // Whether the app named by AdInfoUtil.getDescription is installed separates
                    // "app present but URI not handled" (code 2) from "app absent" (code 3).
                    if (isPackageInstalled(context, AdInfoUtil.getDescription(adInfo))) {
                        openResult.code = 2;
                        openResult.message = StringDecoder.decryptString(new byte[]{}, 214);
                        str = StringDecoder.decryptString(new byte[]{}, 200);
                    } else {
                        openResult.code = 3;
                        openResult.message = StringDecoder.decryptString(new byte[]{}, 19);
                        str = StringDecoder.decryptString(new byte[]{}, 146);
                    }
                } else {
                    openResult.code = 6;
                    openResult.message = StringDecoder.decryptString(new byte[]{}, 241);
                    str = StringDecoder2.decode(new byte[]{}, 214);
                }
            } else {
                // The back-URL-expanded URI is used only to look up its scheme in the shared
                // scheme-to-package map; a match pins the intent to that package.
                String resolveSchemePackage = resolveSchemePackage(appendBackUrl);
                if (!TextUtils.isEmpty(resolveSchemePackage)) {
                    parseUri.setPackage(resolveSchemePackage);
                }
                attachSignature(parseUri, adInfo);
                // setFlags replaces every earlier flag, so only NEW_TASK remains on the intent.
                parseUri.setFlags(268435456);
                LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 46), StringDecoder.decryptString(new byte[]{}, 48));
                try {
                    // The context is cast to Activity. A non-Activity context throws
                    // ClassCastException, which the catch below reports as code 4.
                    // startActivityIfNeeded with request code -1 returns false when the current
                    // activity is itself the target, which becomes code 5.
                    if (!((Activity) context).startActivityIfNeeded(parseUri, -1)) {
                        openResult.success = false;
                        openResult.code = 5;
                        openResult.message = StringDecoder2.decode(new byte[]{}, 97);
                        str = StringDecoder2.decode(new byte[]{}, 80);
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decryptString(new byte[]{}, 118));
                    }
                } catch (Exception e2) {
                    openResult.success = false;
                    openResult.code = 4;
                    openResult.message = StringDecoder2.decode(new byte[]{}, 252);
                    str = StringDecoder.decryptString(new byte[]{}, 109);
                    LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 65), e2);
                }
            }
        }
        // str stays empty on success and in the swallowed-exception case; only a non-empty value
        // produces an error report with the ad type.
        if (!TextUtils.isEmpty(str)) {
            AdReporter2.reportAdError(adInfo, str, String.valueOf(adType));
        }
        return openResult;
    }

    /**
     * Passes a null url, so the URI comes from the ad's tag name through openUrlWithFallback.
     */
    public static OpenResult openDeepLink(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo, int adType) {
        return openUrlWithFallback(context, null, adInfo, backUrlInfo, adType);
    }

    /**
     * Dispatches a fallback click by the ad's getDuration value: 1 opens the in-app web activity,
     * 2 opens the app name as a browser link through openWebLink, and any other value only
     * reports. adInfo must not be null, since it is read before the switch.
     */
    public static void routeByClickType(Context context, AdInfo adInfo, boolean hybrid, BackUrlInfo backUrlInfo, String str, int adType, int clickArea, int i2) {
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 110), StringDecoder.decryptString(new byte[]{}, 151) + adInfo.getDuration());
        switch (adInfo.getDuration()) {
            case 1:
                startWebActivity(context, adInfo, hybrid, false, backUrlInfo, str, adType, clickArea, i2, false, "", -1, false);
                return;
            case 2:
                // clickArea is passed in openWebLink's adType position, so the value reported on
                // failure there is the click area.
                openWebLink(context, adInfo.getAppName(), adInfo, clickArea);
                return;
            default:
                AdReporter2.reportAdFinish(adInfo, StringDecoder2.decode(new byte[]{}, 156), String.valueOf(clickArea));
                return;
        }
    }

    /**
     * Callback form of openUrlWithFallback: the same resolution steps and failure codes go to
     * clickResultListener instead of a result object, and onSuccess is called only when
     * startActivityIfNeeded returns true. adInfo.getAppInfo() must not be null, and only
     * URISyntaxException is caught while parsing, so other parse errors reach the caller.
     */
    public static void openIntentUrl(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo, ClickResultListener clickResultListener, int adType) {
        String str2;
        String builutUri = adInfo.getAppInfo().getTagName();
        Intent intent;
        try {
            intent = Intent.parseUri(appendBackUrl(builutUri, backUrlInfo), 1);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            str2 = "";
        } catch (URISyntaxException e2) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 219), e2);
            intent = null;
            clickResultListener.onFail(1, StringDecoder.decryptString(new byte[]{}, 200));
            str2 = StringDecoder.decryptString(new byte[]{}, 250);
        }
        // After a parse failure, onFail(1) has already run and intent is null, so only the error
        // report below runs.
        if (intent != null) {
            String appendBackUrl = appendBackUrl(builutUri, backUrlInfo);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                Uri data = intent.getData();
                String scheme = "";
                String host = "";
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                }
                // The checks follow the same order as openUrlWithFallback: missing scheme or host
                // gives 6, then an installed ad package gives 2, and otherwise 3.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    clickResultListener.onFail(6, StringDecoder.decryptString(new byte[]{}, 159));
                    str2 = StringDecoder.decryptString(new byte[]{}, 107);
                } else if (isPackageInstalled(context, AdInfoUtil.getDescription(adInfo))) {
                    clickResultListener.onFail(2, StringDecoder.decryptString(new byte[]{}, 203));
                    str2 = StringDecoder2.decode(new byte[]{}, 82);
                } else {
                    clickResultListener.onFail(3, StringDecoder2.decode(new byte[]{}, 63));
                    str2 = StringDecoder2.decode(new byte[]{}, 91);
                }
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 15));
            } else {
                String resolveSchemePackage = resolveSchemePackage(appendBackUrl);
                if (intent != null && !TextUtils.isEmpty(resolveSchemePackage)) {
                    intent.setPackage(resolveSchemePackage);
                }
                attachSignature(intent, adInfo);
                intent.setFlags(268435456);
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 91));
                try {
                    // Like the result-object variant, a non-Activity context throws on the cast
                    // and reaches onFail(4).
                    if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                        clickResultListener.onSuccess();
                    } else {
                        clickResultListener.onFail(5, StringDecoder2.decode(new byte[]{}, 192));
                        str2 = StringDecoder2.decode(new byte[]{}, 90);
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 233));
                    }
                } catch (Exception e3) {
                    clickResultListener.onFail(4, StringDecoder.decryptString(new byte[]{}, 108));
                    str2 = StringDecoder2.decode(new byte[]{}, 28);
                    LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 73), StringDecoder.decryptString(new byte[]{}, 180), e3);
                }
            }
        }
        // Each failure branch sets str2, so every failure is reported once after the listener
        // call.
        if (!TextUtils.isEmpty(str2)) {
            AdReporter2.reportAdError(adInfo, str2, String.valueOf(adType));
        }
    }

    /**
     * Opens appName as a browser URL. It first tries openUriWithFallback's two fixed packages,
     * then, if that throws, a package-less intent with another decoded action. An error click
     * report with adType is sent only when this last attempt also fails.
     */
    public static void openWebLink(Context context, String appName, AdInfo adInfo, int adType) {
        String str = "";
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decryptString(new byte[]{}, 78));
        try {
            openUriWithFallback(context, appName);
        } catch (Exception e2) {
            // NEW_TASK is added only for non-Activity contexts, matching openUriWithFallback.
            try {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 105));
                if (!(context instanceof Activity)) {
                    intent.setFlags(268435456);
                }
                intent.setData(Uri.parse(appName));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e3) {
                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 175), StringDecoder.decryptString(new byte[]{}, 178));
                str = StringDecoder.decryptString(new byte[]{}, 105);
            } catch (Exception e4) {
                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 162) + e4);
                str = StringDecoder2.decode(new byte[]{}, 108);
            }
        }
        // An empty str means one of the launches succeeded, so nothing is reported.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        AdReporter2.reportAdClick(adInfo, str, String.valueOf(adType));
    }

    /**
     * Adds an extra holding the URL-encoded Base64 of the ad title, a decoded separator and the
     * icon URL; a null ad leaves the intent unchanged.
     */
    public static void attachSignature(Intent intent, AdInfo ad) {
        if (ad == null) {
            return;
        }
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 147), AdTextUtil.urlEncode(AdTextUtil.base64Encode(ad.getTitle() + StringDecoder.decryptString(new byte[]{}, 176) + ad.getIconUrl())));
    }

    /**
     * Tries the first fixed package and, only on ActivityNotFoundException, retries the same
     * intent with a second package. A second ActivityNotFoundException or any other exception
     * propagates to openWebLink's fallback.
     */
    private static void openUriWithFallback(Context context, String url) throws Exception {
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 72));
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(StringDecoder.decryptString(new byte[]{}, 118));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            intent.setPackage(StringDecoder2.decode(new byte[]{}, 135));
            context.startActivity(intent);
        }
    }

    /**
     * Returns the package mapped to the URI's scheme in H5WebViewClient.schemePackageMap, or null
     * when the scheme is unmapped or parsing throws.
     */
    private static String resolveSchemePackage(String url) {
        String scheme;
        try {
            String scheme2 = Uri.parse(url).getScheme();
            HashMap<String, String> schemePackageMap = H5WebViewClient.schemePackageMap;
            if (schemePackageMap.containsKey(scheme2)) {
                scheme = schemePackageMap.get(scheme2);
                return scheme;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        scheme = null;
        return scheme;
    }

    /**
     * Fills placeholders in a launch URI from backUrlInfo. The back URL is URL-encoded, and the
     * button name is cut to width 10 and encoded. Inputs lacking the marker, or with a null or
     * empty back URL, are returned unchanged, and a null str is returned as null.
     */
    private static String appendBackUrl(String str, BackUrlInfo backUrlInfo) {
        if (str == null || !str.contains(StringDecoder.decryptString(new byte[]{}, 201)) || backUrlInfo == null || TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            return str;
        }
        String utl_encode = null;
        try {
            // When the back URL lacks a decoded substring, a decoded suffix is appended before
            // encoding; otherwise it is encoded as is. An encoding failure leaves str without the
            // back URL replaced.
            utl_encode = backUrlInfo.getBackUrl().contains(StringDecoder2.decode(new byte[]{}, 196)) ? URLEncoder.encode(backUrlInfo.getBackUrl(), StringDecoder2.decode(new byte[]{}, 168)) : URLEncoder.encode(backUrlInfo.getBackUrl() + StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 213));
            str = str.replace(StringDecoder.decryptString(new byte[]{}, 75), utl_encode);
        } catch (UnsupportedEncodingException e2) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 164), e2);
        }
        // The button-name step runs only when a second marker is present and the name is
        // non-empty; otherwise the URI is returned with only the back URL filled.
        if (!str.contains(StringDecoder.decryptString(new byte[]{}, 142)) || TextUtils.isEmpty(backUrlInfo.getBtnName())) {
            return str;
        }
        try {
            // TextTruncateUtil.truncateByWidth limits the label to width 10 before encoding, and
            // any failure returns the URI without the name.
            String encodedName = URLEncoder.encode(TextTruncateUtil.truncateByWidth(backUrlInfo.getBtnName(), 10), StringDecoder.decryptString(new byte[]{}, 152));
            return str.replace(StringDecoder2.decode(new byte[]{}, 180), encodedName);
        } catch (Exception e3) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 87), StringDecoder.decryptString(new byte[]{}, 107), e3);
            return str;
        }
    }

    /**
     * Prefixes deepLink with a decoded scheme and starts it with a decoded action and NEW_TASK.
     * Returns true once startActivity returns; on an exception it reports a type-1 download
     * failure with the truncated message and the given source, then returns false.
     */
    public static boolean openSchemeUrl(Context context, AdInfo adInfo, String deepLink, String str) {
        try {
            String str2 = StringDecoder2.decode(new byte[]{}, 235) + deepLink;
            Uri parse = Uri.parse(str2);
            Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 144), parse);
            intent.setFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Exception e2) {
            AdReportUtil.reportAdDownload(adInfo, 1, 2, truncateMessage(e2.getMessage()), str);
            return false;
        }
    }

    /**
     * Starts the package's launcher intent and reports the interaction as started, failed or not
     * found. Only the two failure cases also send reportAdModelEvent with str3.
     */
    public static void launchApp(Context context, String packageName, AdInfo adInfo, String str, String str2, String str3) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String str4 = "";
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity; both cases take the not-found branch.
        if (launchIntentForPackage != null) {
            try {
                context.startActivity(launchIntentForPackage);
                AdReportUtil.reportAdInteraction(adInfo, str, str2, StringDecoder.decryptString(new byte[]{}, 189), str3);
            } catch (Exception e2) {
                String message = "" + e2.getMessage();
                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 244), message);
                AdReportUtil.reportAdInteraction(adInfo, str, str2, StringDecoder.decryptString(new byte[]{}, 186), str3);
                str4 = StringDecoder.decryptString(new byte[]{}, 152);
            }
        } else {
            AdReportUtil.reportAdInteraction(adInfo, str, str2, StringDecoder.decryptString(new byte[]{}, 242), str3);
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 69), StringDecoder.decryptString(new byte[]{}, 149) + packageName);
            str4 = StringDecoder.decryptString(new byte[]{}, 145);
        }
        if (TextUtils.isEmpty(str4)) {
            return;
        }
        AdReporter2.reportAdModelEvent(adInfo, str4, String.valueOf(str3));
    }

    /**
     * Launches a package using the context held by AdContextManager; it does nothing when that
     * context is null, the name is empty or no launch intent exists, and it swallows all
     * exceptions without reporting.
     */
    public static void launchPackage(String str) {
        if (AdContextManager.getInstance().getContext() != null && !TextUtils.isEmpty(str)) {
            try {
                Context context = AdContextManager.getInstance().getContext();
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
                if (launchIntentForPackage != null) {
                    context.startActivity(launchIntentForPackage);
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Returns false for a null context or an empty name; otherwise it is true only when
     * getPackageInfo succeeds, and NameNotFoundException becomes false with a debug log.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo packageInfo;
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e2) {
            packageInfo = null;
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 103) + pkgName + StringDecoder2.decode(new byte[]{}, 184));
        }
        return packageInfo != null;
    }

    /**
     * Builds a URI from decoded scheme, authority and parameters, with the ad's app name and, when
     * present, the end-card description, and starts it in a fixed package. Type-4 download success
     * or failure is reported with source str. A null adInfo throws at getAppName, and the catch
     * reports it as a failure.
     */
    public static void launchAdScheme(Context context, AdInfo adInfo, String str) {
        try {
            Intent intent = new Intent();
            String appName = adInfo.getAppName();
            Uri.Builder builder = new Uri.Builder().scheme(StringDecoder2.decode(new byte[]{}, 222)).authority(StringDecoder2.decode(new byte[]{}, 204)).appendQueryParameter(StringDecoder2.decode(new byte[]{}, 244), appName).appendQueryParameter(StringDecoder.decryptString(new byte[]{}, 206), StringDecoder.decryptString(new byte[]{}, 44));
            String description;
            if (adInfo != null && adInfo.getEndCardInfo() != null) {
                description = adInfo.getEndCardInfo().getDescription();
            } else {
                description = "";
            }
            if (!TextUtils.isEmpty(description)) {
                builder.appendQueryParameter(StringDecoder2.decode(new byte[]{}, 39), description);
            }
            Uri build = builder.build();
            intent.setPackage(StringDecoder.decryptString(new byte[]{}, 153));
            intent.setData(build);
            context.startActivity(intent);
            AdReportUtil.reportAdDownload(adInfo, 4, 1, "", str);
        } catch (Exception e2) {
            AdReportUtil.reportAdDownload(adInfo, 4, 2, "", str);
        }
    }

    /**
     * Returns true only when the screen is on (or PowerManager is unavailable) and the view is
     * non-null and isShown; any exception yields false.
     */
    public static boolean isViewVisibleOnScreen(Context context, View view) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 183));
            if (powerManager != null) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 190) + powerManager.isScreenOn());
                if (!powerManager.isScreenOn()) {
                    return false;
                }
            }
            if (view != null && view.isShown()) {
                return true;
            }
        } catch (Exception e2) {
        }
        return false;
    }

    /**
     * Returns the package's versionCode, or -1 when the package is not installed.
     */
    public static int getVersionCode(Context context, String pkgName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return -1;
        } catch (PackageManager.NameNotFoundException e2) {
            return -1;
        }
    }

    /**
     * Nests appName, parsed as a JSON object, under one decoded key and returns the serialized
     * text. If appName is not a JSON object, the exception is logged and the result is "{}".
     */
    private static String wrapJsonPayload(String appName) {
        JSONObject jSONObject = new JSONObject();
        try {
            // The JSONObject(String) constructor throws JSONException for text such as "abc",
            // which leaves jSONObject empty.
            jSONObject.put(StringDecoder.decryptString(new byte[]{}, 115), new JSONObject(appName));
        } catch (Exception e2) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 79), e2);
        }
        String jSONObject2 = jSONObject.toString();
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 166) + jSONObject2);
        return jSONObject2;
    }
}
