/*
 * Builds ad event reports and hands them to ReportManager. Each public method first checks one bit
 * of the report flags from AdConfigManager. It then fills a map from macro keys to values and
 * passes it, with a template string, to AdRecord.replaceMacros. The result is wrapped in an
 * AdRecord with a tag and title, then submitted. Lifecycle events (show, close, skip, play
 * complete, play error, view, click) read fields from an AdInfo and the host package name from
 * DeviceInfo, while request, response, result and exit float events take their values as plain
 * string arguments. Apart from each map's first constant pair and the last request field, every
 * value goes through ucp, and the last four methods forward to AdReportUtil.reportAd with a fixed
 * event name.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.database.AdRecord;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatAd;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告上报
 */
public class AdReporter2 {
    // 空值时以 -10000 作为占位值
    private static String ucp(String param) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so null and "" each
        // become the text "-10000", while any other text, including a single space, is returned
        // unchanged. Because of this every wrapped map entry gets a non-empty value, even when the
        // source field is missing.
        return TextUtils.isEmpty(param) ? String.valueOf(-10000) : param;
    }

    /**
     * Reports a show event. The steps here are repeated by the other AdInfo-based methods: gate on
     * a flag bit, drop a null AdInfo, collect AdInfo and device fields into a macro map, expand
     * the template, then attach tag and title and submit. value and extra come from the caller and
     * are only placeholder-substituted, never checked.
     */
    public static void reportAdShow(AdInfo adInfo, String value, String extra) {
        // Returns silently unless AdDisplayUtil.isBitSet reports bit 5 of the configured report
        // flags as set. Show, skip, play complete, play error, view and click all share bit 5, so
        // one configuration bit switches all six on or off together.
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        // This must come before any AdInfo getter is called; a null ad produces no record at all
        // rather than a record full of placeholders.
        if (adInfo == null) {
            return;
        }
        // Always the text "1" or "0", so the ucp call it later passes through never substitutes
        // the placeholder.
        String hasExtraInfo = String.valueOf(AdInfoUtil.hasExtraInfo(adInfo) ? 1 : 0);
        DeviceInfo instance = DeviceInfo.getInstance(AdContextManager.getInstance().getContext());
        String packageName = instance.getPackageName();
        // With no cache info this is the empty string, which ucp later turns into "-10000". With
        // cache info present it is the cache type rendered as text.
        String cacheType = adInfo.getCacheInfo() == null ? "" : String.valueOf(adInfo.getCacheInfo().getCacheType());
        // Each map is built fresh per call and only lives until replaceMacros consumes it, so no
        // state is shared between reports or threads here.
        Map<String, String> hashMap = new HashMap();
        // The first entry pairs two constant strings and does not pass through ucp, unlike the
        // caller and AdInfo values that follow.
        hashMap.put(StringDecoder2.decode(new byte[0], 99), StringDecoder.decryptString(new byte[0], 153));
        String safeIconUrl = ucp(adInfo.getIconUrl());
        hashMap.put(StringDecoder.decryptString(new byte[0], 14), safeIconUrl);
        String safePackageName = ucp(packageName);
        hashMap.put(StringDecoder2.decode(new byte[0], 15), safePackageName);
        String safeTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 144), safeTemplateType);
        String safeExtraInfo = ucp(hasExtraInfo);
        hashMap.put(StringDecoder2.decode(new byte[0], 206), safeExtraInfo);
        String safeAppUrl = ucp(adInfo.getAppUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 117), safeAppUrl);
        String safeValue = ucp(value);
        hashMap.put(StringDecoder.decryptString(new byte[0], 93), safeValue);
        String safeCacheType = ucp(cacheType);
        hashMap.put(StringDecoder.decryptString(new byte[0], 197), safeCacheType);
        String safeExtra = ucp(extra);
        hashMap.put(StringDecoder2.decode(new byte[0], 222), safeExtra);
        // The template type is computed a second time and stored under another key, so the same
        // value can fill two different macros in the template.
        String repeatedTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder2.decode(new byte[0], 103), repeatedTemplateType);
        // replaceMacros fills the template string with the map's values; the second constructor
        // argument is another constant string that differs per event method.
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder.decryptString(new byte[0], 85), hashMap), StringDecoder.decryptString(new byte[0], 72));
        // Tag and title are set on the record itself rather than through the macro map, and both
        // get the "-10000" placeholder when the ad lacks them.
        adRecord.setTag(ucp(adInfo.getAdTag()));
        adRecord.setTitle(ucp(adInfo.getTitle()));
        // Submission is the final step; any failure to build the map above would throw before
        // anything is handed to ReportManager.
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Close events use bit 4 of the report flags rather than bit 5. Close reporting can therefore
     * be switched independently of show, skip, view and click.
     */
    public static void reportAdClose(AdInfo adInfo, String value, String extra) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 4)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        // As in the show report, this is "1" or "0" depending on AdInfoUtil.hasExtraInfo, so its
        // ucp call never substitutes.
        String hasExtraInfo = String.valueOf(AdInfoUtil.hasExtraInfo(adInfo) ? 1 : 0);
        DeviceInfo instance = DeviceInfo.getInstance(AdContextManager.getInstance().getContext());
        String packageName = instance.getPackageName();
        String cacheType = adInfo.getCacheInfo() == null ? "" : String.valueOf(adInfo.getCacheInfo().getCacheType());
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder2.decode(new byte[0], 169), StringDecoder.decryptString(new byte[0], 180));
        String safeIconUrl = ucp(adInfo.getIconUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 104), safeIconUrl);
        String safePackageName = ucp(packageName);
        hashMap.put(StringDecoder2.decode(new byte[0], 252), safePackageName);
        String safeTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 49), safeTemplateType);
        String safeExtraInfo = ucp(hasExtraInfo);
        hashMap.put(StringDecoder2.decode(new byte[0], 252), safeExtraInfo);
        String safeAppUrl = ucp(adInfo.getAppUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 181), safeAppUrl);
        String safeValue = ucp(value);
        hashMap.put(StringDecoder.decryptString(new byte[0], 207), safeValue);
        String safeCacheType = ucp(cacheType);
        hashMap.put(StringDecoder2.decode(new byte[0], 48), safeCacheType);
        String safeExtra = ucp(extra);
        hashMap.put(StringDecoder.decryptString(new byte[0], 91), safeExtra);
        String repeatedTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 107), repeatedTemplateType);
        // Both the template and the second record argument here come from StringDecoder2.decode,
        // while the show report takes them from StringDecoder.decryptString; each method pairs its
        // own template with its own key set.
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder2.decode(new byte[0], 98), hashMap), StringDecoder2.decode(new byte[0], 227));
        adRecord.setTag(ucp(adInfo.getAdTag()));
        adRecord.setTitle(ucp(adInfo.getTitle()));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Skip events carry no extra-info flag: unlike show, close, play error and view, no
     * hasExtraInfo value is computed or put into the map.
     */
    public static void reportAdSkip(AdInfo adInfo, String value, String extra) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        DeviceInfo instance = DeviceInfo.getInstance(AdContextManager.getInstance().getContext());
        String packageName = instance.getPackageName();
        // Same rule as the other event methods: an ad with no cache info ends up reporting
        // "-10000" as its cache type.
        String cacheType = adInfo.getCacheInfo() == null ? "" : String.valueOf(adInfo.getCacheInfo().getCacheType());
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder2.decode(new byte[0], 176), StringDecoder.decryptString(new byte[0], 113));
        String safeIconUrl = ucp(adInfo.getIconUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 218), safeIconUrl);
        String safePackageName = ucp(packageName);
        hashMap.put(StringDecoder2.decode(new byte[0], 87), safePackageName);
        String safeTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 5), safeTemplateType);
        String safeAppUrl = ucp(adInfo.getAppUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 207), safeAppUrl);
        String safeValue = ucp(value);
        hashMap.put(StringDecoder2.decode(new byte[0], 30), safeValue);
        String safeCacheType = ucp(cacheType);
        hashMap.put(StringDecoder2.decode(new byte[0], 114), safeCacheType);
        String safeExtra = ucp(extra);
        hashMap.put(StringDecoder.decryptString(new byte[0], 22), safeExtra);
        String repeatedTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 16), repeatedTemplateType);
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder2.decode(new byte[0], 93), hashMap), StringDecoder.decryptString(new byte[0], 195));
        adRecord.setTag(ucp(adInfo.getAdTag()));
        adRecord.setTitle(ucp(adInfo.getTitle()));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Play complete carries the same field set as skip, without the extra-info flag, and is gated
     * by bit 5.
     */
    public static void reportPlayComplete(AdInfo adInfo, String value, String extra) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        DeviceInfo instance = DeviceInfo.getInstance(AdContextManager.getInstance().getContext());
        String packageName = instance.getPackageName();
        String cacheType = adInfo.getCacheInfo() == null ? "" : String.valueOf(adInfo.getCacheInfo().getCacheType());
        Map<String, String> hashMap = new HashMap();
        // Here both the first key and its constant value come from StringDecoder.decryptString,
        // whereas most other methods mix the two decoder classes.
        hashMap.put(StringDecoder.decryptString(new byte[0], 41), StringDecoder.decryptString(new byte[0], 162));
        String safeIconUrl = ucp(adInfo.getIconUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 31), safeIconUrl);
        String safePackageName = ucp(packageName);
        hashMap.put(StringDecoder2.decode(new byte[0], 250), safePackageName);
        String safeTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 57), safeTemplateType);
        String safeAppUrl = ucp(adInfo.getAppUrl());
        hashMap.put(StringDecoder.decryptString(new byte[0], 0), safeAppUrl);
        String safeValue = ucp(value);
        hashMap.put(StringDecoder2.decode(new byte[0], 175), safeValue);
        String safeCacheType = ucp(cacheType);
        hashMap.put(StringDecoder.decryptString(new byte[0], 35), safeCacheType);
        String safeExtra = ucp(extra);
        hashMap.put(StringDecoder.decryptString(new byte[0], 179), safeExtra);
        String repeatedTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 61), repeatedTemplateType);
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder.decryptString(new byte[0], 159), hashMap), StringDecoder.decryptString(new byte[0], 162));
        adRecord.setTag(ucp(adInfo.getAdTag()));
        adRecord.setTitle(ucp(adInfo.getTitle()));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Play error carries the extra-info flag, like show, close and view, and is gated by bit 5.
     */
    public static void reportPlayError(AdInfo adInfo, String value, String extra) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        String hasExtraInfo = String.valueOf(AdInfoUtil.hasExtraInfo(adInfo) ? 1 : 0);
        DeviceInfo instance = DeviceInfo.getInstance(AdContextManager.getInstance().getContext());
        String packageName = instance.getPackageName();
        String cacheType = adInfo.getCacheInfo() == null ? "" : String.valueOf(adInfo.getCacheInfo().getCacheType());
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder2.decode(new byte[0], 161), StringDecoder.decryptString(new byte[0], 174));
        String safeIconUrl = ucp(adInfo.getIconUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 28), safeIconUrl);
        String safePackageName = ucp(packageName);
        hashMap.put(StringDecoder.decryptString(new byte[0], 120), safePackageName);
        String safeTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder2.decode(new byte[0], 157), safeTemplateType);
        String safeExtraInfo = ucp(hasExtraInfo);
        hashMap.put(StringDecoder2.decode(new byte[0], 22), safeExtraInfo);
        String safeAppUrl = ucp(adInfo.getAppUrl());
        hashMap.put(StringDecoder.decryptString(new byte[0], 74), safeAppUrl);
        String safeValue = ucp(value);
        hashMap.put(StringDecoder2.decode(new byte[0], 12), safeValue);
        String safeCacheType = ucp(cacheType);
        hashMap.put(StringDecoder2.decode(new byte[0], 135), safeCacheType);
        String safeExtra = ucp(extra);
        hashMap.put(StringDecoder.decryptString(new byte[0], 8), safeExtra);
        String repeatedTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 240), repeatedTemplateType);
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder.decryptString(new byte[0], 130), hashMap), StringDecoder2.decode(new byte[0], 236));
        adRecord.setTag(ucp(adInfo.getAdTag()));
        adRecord.setTitle(ucp(adInfo.getTitle()));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * View events carry the full field set, including the extra-info flag, and are gated by bit 5
     * like show.
     */
    public static void reportAdView(AdInfo adInfo, String value, String extra) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        String hasExtraInfo = String.valueOf(AdInfoUtil.hasExtraInfo(adInfo) ? 1 : 0);
        DeviceInfo instance = DeviceInfo.getInstance(AdContextManager.getInstance().getContext());
        String packageName = instance.getPackageName();
        String cacheType = adInfo.getCacheInfo() == null ? "" : String.valueOf(adInfo.getCacheInfo().getCacheType());
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder.decryptString(new byte[0], 89), StringDecoder2.decode(new byte[0], 189));
        String safeIconUrl = ucp(adInfo.getIconUrl());
        hashMap.put(StringDecoder2.decode(new byte[0], 128), safeIconUrl);
        String safePackageName = ucp(packageName);
        hashMap.put(StringDecoder2.decode(new byte[0], 144), safePackageName);
        String safeTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder2.decode(new byte[0], 98), safeTemplateType);
        String safeExtraInfo = ucp(hasExtraInfo);
        hashMap.put(StringDecoder.decryptString(new byte[0], 170), safeExtraInfo);
        String safeAppUrl = ucp(adInfo.getAppUrl());
        hashMap.put(StringDecoder.decryptString(new byte[0], 213), safeAppUrl);
        String safeValue = ucp(value);
        hashMap.put(StringDecoder.decryptString(new byte[0], 205), safeValue);
        String safeCacheType = ucp(cacheType);
        hashMap.put(StringDecoder2.decode(new byte[0], 160), safeCacheType);
        String safeExtra = ucp(extra);
        hashMap.put(StringDecoder2.decode(new byte[0], 206), safeExtra);
        String repeatedTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 234), repeatedTemplateType);
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder.decryptString(new byte[0], 204), hashMap), StringDecoder2.decode(new byte[0], 107));
        adRecord.setTag(ucp(adInfo.getAdTag()));
        adRecord.setTitle(ucp(adInfo.getTitle()));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Click events omit the extra-info flag, matching skip and play complete, and are gated by bit
     * 5.
     */
    public static void reportAdClick(AdInfo adInfo, String value, String extra) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        DeviceInfo instance = DeviceInfo.getInstance(AdContextManager.getInstance().getContext());
        String packageName = instance.getPackageName();
        String cacheType = adInfo.getCacheInfo() == null ? "" : String.valueOf(adInfo.getCacheInfo().getCacheType());
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder2.decode(new byte[0], 6), StringDecoder.decryptString(new byte[0], 149));
        String safeIconUrl = ucp(adInfo.getIconUrl());
        hashMap.put(StringDecoder.decryptString(new byte[0], 109), safeIconUrl);
        String safePackageName = ucp(packageName);
        hashMap.put(StringDecoder.decryptString(new byte[0], 39), safePackageName);
        String safeTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 166), safeTemplateType);
        String safeAppUrl = ucp(adInfo.getAppUrl());
        hashMap.put(StringDecoder.decryptString(new byte[0], 237), safeAppUrl);
        String safeValue = ucp(value);
        hashMap.put(StringDecoder2.decode(new byte[0], 174), safeValue);
        String safeCacheType = ucp(cacheType);
        hashMap.put(StringDecoder.decryptString(new byte[0], 110), safeCacheType);
        String safeExtra = ucp(extra);
        hashMap.put(StringDecoder.decryptString(new byte[0], 22), safeExtra);
        String repeatedTemplateType = ucp(String.valueOf(adInfo.getTemplateType()));
        hashMap.put(StringDecoder.decryptString(new byte[0], 83), repeatedTemplateType);
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder2.decode(new byte[0], 74), hashMap), StringDecoder2.decode(new byte[0], 219));
        adRecord.setTag(ucp(adInfo.getAdTag()));
        adRecord.setTitle(ucp(adInfo.getTitle()));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Convenience overload: it forwards with value6 set to the empty string. Because that field is
     * not placeholder-substituted, it reaches the template as "" rather than "-10000".
     */
    public static void reportRequest(String title, String value1, String value2, String value3, String value4, String value5) {
        reportRequest(title, value1, value2, value3, value4, value5, "");
    }

    /**
     * Request reports are gated by bit 1 and need no AdInfo. Every field arrives as a string
     * argument, and title is the only one applied to the record directly rather than through the
     * map.
     */
    public static void reportRequest(String title, String value1, String value2, String value3, String value4, String value5, String value6) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 1)) {
            return;
        }
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder.decryptString(new byte[0], 23), StringDecoder2.decode(new byte[0], 71));
        String safeValue1 = ucp(value1);
        hashMap.put(StringDecoder2.decode(new byte[0], 160), safeValue1);
        String safeValue2 = ucp(value2);
        hashMap.put(StringDecoder.decryptString(new byte[0], 124), safeValue2);
        String safeValue3 = ucp(value3);
        hashMap.put(StringDecoder.decryptString(new byte[0], 173), safeValue3);
        String safeValue4 = ucp(value4);
        hashMap.put(StringDecoder.decryptString(new byte[0], 231), safeValue4);
        String safeValue5 = ucp(value5);
        hashMap.put(StringDecoder.decryptString(new byte[0], 192), safeValue5);
        // 此字段不做空值替换
        String value6Text = String.valueOf(value6);
        // String.valueOf on a String reference picks the Object overload, so a null value6 is
        // stored as the four-letter text null and an empty value6 stays empty, unlike the
        // ucp-wrapped fields above.
        hashMap.put(StringDecoder2.decode(new byte[0], 145), value6Text);
        // The record gets a title but no tag; tag is only set by methods that have an AdInfo or an
        // explicit tag argument.
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder.decryptString(new byte[0], 176), hashMap), StringDecoder.decryptString(new byte[0], 73));
        adRecord.setTitle(ucp(title));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Convenience overload that forwards with value9 as "". Unlike the request overload, that ""
     * then passes through ucp and is reported as "-10000".
     */
    public static void reportResponse(String title, String value1, String value2, String value3, String tag, String value4, String value5, String value6, String value7, String value8) {
        reportResponse(title, value1, value2, value3, tag, value4, value5, value6, value7, value8, "");
    }

    /**
     * Response reports are gated by bit 2. tag and title are kept out of the macro map and set on
     * the record, while value1 to value9 each fill a macro with the placeholder applied.
     */
    public static void reportResponse(String title, String value1, String value2, String value3, String tag, String value4, String value5, String value6, String value7, String value8, String value9) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 2)) {
            return;
        }
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder.decryptString(new byte[0], 0), StringDecoder.decryptString(new byte[0], 34));
        String safeValue1 = ucp(value1);
        hashMap.put(StringDecoder2.decode(new byte[0], 220), safeValue1);
        String safeValue2 = ucp(value2);
        hashMap.put(StringDecoder2.decode(new byte[0], 189), safeValue2);
        String safeValue3 = ucp(value3);
        hashMap.put(StringDecoder2.decode(new byte[0], 204), safeValue3);
        String safeValue4 = ucp(value4);
        hashMap.put(StringDecoder.decryptString(new byte[0], 137), safeValue4);
        String safeValue5 = ucp(value5);
        hashMap.put(StringDecoder.decryptString(new byte[0], 195), safeValue5);
        String safeValue6 = ucp(value6);
        hashMap.put(StringDecoder2.decode(new byte[0], 165), safeValue6);
        String safeValue7 = ucp(value7);
        hashMap.put(StringDecoder.decryptString(new byte[0], 171), safeValue7);
        String safeValue8 = ucp(value8);
        hashMap.put(StringDecoder.decryptString(new byte[0], 164), safeValue8);
        String safeValue9 = ucp(value9);
        hashMap.put(StringDecoder2.decode(new byte[0], 205), safeValue9);
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder2.decode(new byte[0], 74), hashMap), StringDecoder2.decode(new byte[0], 145));
        // A null or empty tag gives the record the "-10000" placeholder tag rather than leaving it
        // unset.
        adRecord.setTag(ucp(tag));
        adRecord.setTitle(ucp(title));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Gated by bit 3, which it shares with reportAdResult. The ads are serialised into a JSON
     * array that becomes one macro value, and title is set on the record.
     */
    public static void reportExitFloatAds(List<ExitFloatAd> exitFloatAds, String title, String value1, String value2, String value3, String value4, String value5, String value6, String value7) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }
        JSONArray adArray = new JSONArray();
        // A null or empty list skips the loop entirely, leaving an empty array that is still
        // reported.
        if (exitFloatAds != null && exitFloatAds.size() > 0) {
            AdInfo adInfo;
            int tagType;
            for (ExitFloatAd exitFloatAd : exitFloatAds) {
                // Null list entries and entries whose AdInfo is null are skipped, so they add
                // nothing to the array and do not stop the loop.
                if (exitFloatAd != null) {
                    adInfo = exitFloatAd.getAdInfo();
                    if (adInfo != null) {
                        JSONObject adJson = new JSONObject();
                        // Icon URL, tag and app URL are added only when non-empty, so a JSON
                        // object omits these keys instead of carrying placeholders, unlike the
                        // macro map.
                        if (!TextUtils.isEmpty(adInfo.getIconUrl())) {
                            String iconUrl = adInfo.getIconUrl();
                            JsonUtil.putJsonValue(adJson, StringDecoder2.decode(new byte[0], 73), iconUrl);
                        }
                        if (!TextUtils.isEmpty(adInfo.getAdTag())) {
                            String tag = adInfo.getAdTag();
                            JsonUtil.putJsonValue(adJson, StringDecoder2.decode(new byte[0], 181), tag);
                        }
                        // The template type is written for every ad, whether or not its other
                        // fields are present.
                        String templateType = String.valueOf(adInfo.getTemplateType());
                        JsonUtil.putJsonValue(adJson, StringDecoder2.decode(new byte[0], 219), templateType);
                        if (!TextUtils.isEmpty(adInfo.getAppUrl())) {
                            String appUrl = adInfo.getAppUrl();
                            JsonUtil.putJsonValue(adJson, StringDecoder2.decode(new byte[0], 220), appUrl);
                        }
                        AdTagInfo appInfo = adInfo.getAppInfo();
                        // 仅当标签类型为 1 时记为 1，否则记为 0
                        if (appInfo != null && 1 == appInfo.getTagType()) {
                            tagType = 1;
                        } else {
                            tagType = 0;
                        }
                        String tagFlag = String.valueOf(tagType);
                        JsonUtil.putJsonValue(adJson, StringDecoder2.decode(new byte[0], 136), tagFlag);
                        // Only objects that received at least one key are appended to the array.
                        if (adJson.length() > 0) {
                            adArray.put(adJson);
                        }
                    }
                }
            }
        }
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder.decryptString(new byte[0], 192), StringDecoder2.decode(new byte[0], 234));
        String safeValue1 = ucp(value1);
        hashMap.put(StringDecoder.decryptString(new byte[0], 176), safeValue1);
        String safeValue2 = ucp(value2);
        hashMap.put(StringDecoder.decryptString(new byte[0], 158), safeValue2);
        String safeValue3 = ucp(value3);
        hashMap.put(StringDecoder2.decode(new byte[0], 250), safeValue3);
        String safeValue4 = ucp(value4);
        hashMap.put(StringDecoder2.decode(new byte[0], 171), safeValue4);
        String safeValue5 = ucp(value5);
        hashMap.put(StringDecoder.decryptString(new byte[0], 123), safeValue5);
        String safeValue6 = ucp(value6);
        hashMap.put(StringDecoder.decryptString(new byte[0], 147), safeValue6);
        String safeValue7 = ucp(value7);
        hashMap.put(StringDecoder2.decode(new byte[0], 206), safeValue7);
        // JSONArray.toString gives "[]" for an empty array and is never the empty string, so ucp
        // leaves it unchanged and an empty ad list is reported as "[]".
        String safeAdArray = ucp(adArray.toString());
        hashMap.put(StringDecoder2.decode(new byte[0], 61), safeAdArray);
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder.decryptString(new byte[0], 196), hashMap), StringDecoder2.decode(new byte[0], 141));
        // Only the title is set here; the tags of individual ads travel inside the JSON array, not
        // on the record.
        adRecord.setTitle(ucp(title));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Gated by bit 3 like the exit float report. Note the parameter order: value1 comes before
     * title, and tag sits between value4 and value5, so callers must pass arguments positionally
     * with care.
     */
    public static void reportAdResult(String value1, String title, String value2, String value3, String value4, String tag, String value5, String value6, String value7, String value8, String value9, String value10) {
        if (!AdDisplayUtil.isBitSet(AdConfigManager.getInstance().getReportFlags(), 3)) {
            return;
        }
        Map<String, String> hashMap = new HashMap();
        hashMap.put(StringDecoder2.decode(new byte[0], 84), StringDecoder.decryptString(new byte[0], 47));
        String safeValue1 = ucp(value1);
        hashMap.put(StringDecoder2.decode(new byte[0], 131), safeValue1);
        String safeValue2 = ucp(value2);
        hashMap.put(StringDecoder.decryptString(new byte[0], 162), safeValue2);
        String safeValue3 = ucp(value3);
        hashMap.put(StringDecoder2.decode(new byte[0], 129), safeValue3);
        String safeValue4 = ucp(value4);
        hashMap.put(StringDecoder.decryptString(new byte[0], 14), safeValue4);
        String safeValue5 = ucp(value5);
        hashMap.put(StringDecoder2.decode(new byte[0], 67), safeValue5);
        String safeValue6 = ucp(value6);
        hashMap.put(StringDecoder.decryptString(new byte[0], 144), safeValue6);
        String safeValue7 = ucp(value7);
        hashMap.put(StringDecoder.decryptString(new byte[0], 16), safeValue7);
        String safeValue8 = ucp(value8);
        hashMap.put(StringDecoder.decryptString(new byte[0], 178), safeValue8);
        String safeValue9 = ucp(value9);
        hashMap.put(StringDecoder2.decode(new byte[0], 10), safeValue9);
        String safeValue10 = ucp(value10);
        hashMap.put(StringDecoder.decryptString(new byte[0], 85), safeValue10);
        // The same StringDecoder2 constant used here for the second record argument is also used
        // by the view report, so both records carry that same argument.
        AdRecord adRecord = new AdRecord(AdRecord.replaceMacros(StringDecoder2.decode(new byte[0], 230), hashMap), StringDecoder2.decode(new byte[0], 107));
        // tag and title are applied to the record, with "-10000" substituted when either is null
        // or empty.
        adRecord.setTag(ucp(tag));
        adRecord.setTitle(ucp(title));
        ReportManager.getInstance().submit(adRecord);
    }

    /**
     * Forwards with the fixed event name "finish". This method does no flag or null check of its
     * own; whatever gating applies happens inside AdReportUtil.reportAd.
     */
    public static void reportAdFinish(AdInfo adInfo, String value, String extra) {
        AdReportUtil.reportAd("finish", adInfo, value, extra);
    }

    /**
     * Forwards with the fixed event name "error" and passes AdInfo, value and extra through
     * unchanged, without any check here.
     */
    public static void reportAdError(AdInfo adInfo, String value, String extra) {
        AdReportUtil.reportAd("error", adInfo, value, extra);
    }

    /**
     * Forwards with the fixed event name "model"; the arguments are passed through as given.
     */
    public static void reportAdModelEvent(AdInfo adInfo, String value, String extra) {
        AdReportUtil.reportAd("model", adInfo, value, extra);
    }

    /**
     * Forwards with the fixed event name "failure"; like the three methods above, it neither
     * checks flags nor substitutes placeholders itself.
     */
    public static void reportFailure(AdInfo adInfo, String value, String extra) {
        AdReportUtil.reportAd("failure", adInfo, value, extra);
    }
}
