package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.database.AdRecord;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ApiUrls;

/**
 * The SDK's event reports: a GET of the report address (ApiUrls.reportUrl) carrying the event's name and values,
 * queued and sent by ReportManager.
 */
public class AdReportUtil {

    static void send(String event, String... values) {
        if (TextUtils.isEmpty(ApiUrls.reportUrl)) {
            return;
        }
        Uri.Builder builder = Uri.parse(ApiUrls.reportUrl).buildUpon().appendQueryParameter("event", event);
        for (int i = 0; i < values.length; i++) {
            builder.appendQueryParameter("v" + i, values[i] == null ? "" : values[i]);
        }
        ReportManager.getInstance().submit(new AdRecord(builder.build().toString(), ""));
    }

    static void reportAd(String event, AdInfo adInfo, String... values) {
        String[] all = new String[values.length + 1];
        all[0] = adInfo == null ? "" : adInfo.getPosId();
        System.arraycopy(values, 0, all, 1, values.length);
        send(event, all);
    }

    /** How far an ad's video played (state 1: to its end), in ms of its total. */
    public static void reportVideoPlay(AdInfo adInfo, int sceneType, String mediaId, String requestId, int playState,
                                       long playTime, long totalTime, java.util.Map<String, String> extras, String source) {
        reportAd("videoPlay", adInfo, String.valueOf(sceneType), mediaId, requestId, String.valueOf(playState),
                String.valueOf(playTime), String.valueOf(totalTime), source);
    }

    /** A reward video's template loaded (status 1) or failed (status 0, with its code). */
    public static void reportAdState(AdInfo adInfo, String event, String posId, String step, int status, int code) {
        reportAd("adState", adInfo, event, posId, step, String.valueOf(status), String.valueOf(code));
    }

    /** An ad view was shown. */
    public static void reportAdStatus(AdInfo adInfo, int iconStatus, String sourceId, String statType, String mode, int scene, int extra) {
        reportAd("adShow", adInfo, String.valueOf(iconStatus), sourceId, statType, mode, String.valueOf(scene), String.valueOf(extra));
    }

    /** An ad view was exposed (on screen for the time its config asks). */
    public static void reportAdDetail(AdInfo adInfo, int iconStatus, String sourceId, String statType, String mode, int scene,
                                      int extra, int limit, int flag) {
        reportAd("adExpose", adInfo, String.valueOf(iconStatus), sourceId, statType, mode, String.valueOf(scene),
                String.valueOf(extra), String.valueOf(limit), String.valueOf(flag));
    }

    /** A click on an ad, with where and how, the click scene and extra values. */
    public static void reportWithFlagsAndMap(AdInfo adInfo, int clickScene, ClickInfo clickInfo, String mode, boolean flag,
                                             String posId, int extra, java.util.Map<String, String> values) {
        reportAd("adClick", adInfo, String.valueOf(clickScene), String.valueOf(clickInfo.x), String.valueOf(clickInfo.y),
                String.valueOf(clickInfo.clickResult), mode, String.valueOf(flag), posId, String.valueOf(extra), String.valueOf(values));
    }

    /** A click on an ad from its view. */
    public static void reportWithModel(AdInfo adInfo, int iconStatus, ClickInfo clickInfo, String mode) {
        reportAd("adClick", adInfo, String.valueOf(iconStatus), String.valueOf(clickInfo.x), String.valueOf(clickInfo.y),
                String.valueOf(clickInfo.clickResult), mode);
    }

    /** The dialog that asks the user to keep watching was shown. */
    public static void reportAdEvent(int type, int style, AdInfo adInfo, String sourceId, String statType, String mode, int scene) {
        reportAd("retainShow", adInfo, String.valueOf(type), String.valueOf(style), sourceId, statType, mode, String.valueOf(scene));
    }

    /** An ad was closed, with how (close type) and where. */
    public static void reportAdWithDefaults(AdInfo adInfo, String sourceId, String statType, int closeType, int position, int reason) {
        reportAd("adClose", adInfo, sourceId, statType, String.valueOf(closeType), String.valueOf(position), String.valueOf(reason));
    }

    /** The user opened one of an ad's feedback links. */
    public static void reportAdEvent(AdInfo adInfo, String source) {
        reportAd("feedback", adInfo, source);
    }

    public static void reportEvent(String category, String action, String label, String value) {
        send("event", category, action, label, value);
    }

    public static void reportAdDownload(AdInfo adInfo, int type, int result, String reason, String source) {
        reportAd("download", adInfo, String.valueOf(type), String.valueOf(result), reason, source);
    }

    public static void reportAdInteraction(AdInfo adInfo, String source, String url, String result, String reason) {
        reportAd("interaction", adInfo, source, url, result, reason);
    }

    public static void reportAdStatus(AdInfo adInfo, String requestId, int status) {
        reportAd("status", adInfo, requestId, String.valueOf(status));
    }

    public static void reportRequest(String appKey, String requestId, String posId, String sourceTag, int orientation,
                                     int pageIndex, int adStyle, int retry, int adCount, int count, int minPrice,
                                     int extraType, boolean hasExtras) {
        send("request", appKey, requestId, posId, sourceTag, String.valueOf(orientation), String.valueOf(pageIndex),
                String.valueOf(adStyle), String.valueOf(retry), String.valueOf(adCount), String.valueOf(count),
                String.valueOf(minPrice), String.valueOf(extraType), String.valueOf(hasExtras));
    }

    /** Where a shake or slide that clicked an ad went: its x, y and distance. */
    public static void reportAdLocation(AdInfo adInfo, String posId, double x, double y, double distance) {
        reportAd("location", adInfo, posId, String.valueOf(x), String.valueOf(y), String.valueOf(distance));
    }

    /** An event of a third-party network's ad (its source id), with its slot, request, extra info and status. */
    public static void reportRequest(String event, String source, String posId, String requestId, String extraInfo,
                                     int status, boolean bidding) {
        send(event, source, posId, requestId, extraInfo, String.valueOf(status), String.valueOf(bidding));
    }

    public static void reportDetail(AdInfo adInfo, int result, int code, String reason, String source, int clickArea,
                                    int clickSource, String tag) {
        reportAd("detail", adInfo, String.valueOf(result), String.valueOf(code), reason, source,
                String.valueOf(clickArea), String.valueOf(clickSource), tag);
    }

    public static void reportAsync(AdInfo adInfo, int result, int code, String reason, String source, int clickArea,
                                   int clickSource, String tag) {
        reportAd("store", adInfo, String.valueOf(result), String.valueOf(code), reason, source,
                String.valueOf(clickArea), String.valueOf(clickSource), tag);
    }

    public static void reportAdResult(AdInfo adInfo, int result, String reason) {
        reportAd("result", adInfo, String.valueOf(result), reason);
    }

    public static void reportDeepLink(AdInfo adInfo, int result, String source, int clickArea, int clickSource,
                                      String tag) {
        reportAd("deeplink", adInfo, String.valueOf(result), source, String.valueOf(clickArea),
                String.valueOf(clickSource), tag);
    }
}
