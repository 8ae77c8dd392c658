/*
 * Turns an ad event into report records. Each entry point fills unused touch data with the -999
 * sentinel and passes everything on to dispatchReport. dispatchReport drops the event for a null
 * ad, for an ad whose RTB config has display type two and source 9, or for an ad with no rank
 * items, and it lets shouldSkipReport stop repeat SHOW and CLICK reports through flags on the ad's
 * cache info. For each rank item whose rank equals the event type's value, it expands the item's
 * label with the event data and a derived status, then stores the record in the database and hands
 * it to the report manager.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdContentInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdRankItem;
import com.vivo.ad.model.AdSizeConfig;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.database.AdRecord;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.request.AdTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告事件统计上报工具类
 */
public class AdEventReporter {

    /**
     * 上报广告事件
     * @param adInfo 广告实体
     * @param adModel 广告事件类型
     */
    public static void reportAd(AdInfo adInfo, AdEventType adModel,
                                int interactionType, int x, int y, int w, int h,
                                int startX, int startY, int endX, int endY, String packgeName, AdRequestCallback callback) {
        //上报广告事件
        reportAdWithTemplate(adInfo, adModel, interactionType, x, y, w, h, startX, startY, endX, endY, null, packgeName, callback);
    }


    /**
     * Reports an event with no touch data: the interaction type, click point, size and swipe range
     * are all -999, and no callback is passed.
     */
    public static void reportSimple(AdInfo adInfo, AdEventType adModel, String packageName) {
        reportAd(adInfo, adModel, -999, -999, -999, -999, -999, -999, -999, -999, -999, packageName, null);
    }

    /**
     * Like reportSimple, but keeps the caller's swipe start and end points while the interaction
     * type, click point and size stay -999.
     */
    public static void reportWithRange(AdInfo adInfo, AdEventType adModel, int startX, int startY, int endX, int endY, String packageName) {
       reportAd(adInfo, adModel, -999, -999, -999, -999, -999, startX, startY, endX, endY, packageName, null);
    }

    /**
     * 上报广告事件
     * @param adInfo 广告实体
     * @param adModel 广告事件类型
     * @param templateInfo 模板信息
     */
    public static void reportAdWithTemplate(AdInfo adInfo, AdEventType adModel,
                                int interactionType, int x, int y, int w, int h,
                                int startX, int startY, int endX, int endY,
                                AdSizeConfig templateInfo, String packgeName, AdRequestCallback callback) {

       // Uses a fixed action type of 1 and empty message, token, dc and signature; because 1 is
       // not 2, a SHOW sent this way marks the ad's show flag as reported.
       dispatchReport(adInfo, adModel, interactionType, x, y, w, h, templateInfo, startX, startY, endX, endY, packgeName, 1, "", "", "", "", callback);
    }

    /**
     * 分发上报事件
     * @param adInfo 广告实体
     * @param adModel 广告事件类型
     */
    public static void dispatchReport(AdInfo adInfo, AdEventType adModel,
                                       int interactionType, int x, int y, int w, int h, AdSizeConfig template,
                                       int startX, int startY, int endX, int endY,
                                       String packageName, int actionType, String msg, String token, String dc, String signature, AdRequestCallback callback) {
        if (adInfo == null) {
            return;
        }
        AdConfig config = adInfo.getRtbInfo();
        if (config!= null) {
            // Display type two with ad source 9 is never reported by this path, whatever the event
            // type.
            if (config.isDisplayTypeTwo() && adInfo.getAdSource() == 9) {
                return;
            }
        }

        // The rank items carry the report labels, so with none there is nothing to send.
        if (adInfo.getItemList() == null || adInfo.getItemList().size() <= 0) {
            return;
        }

        // This must run before any record is built, because it also sets the reported flags that
        // block later duplicates.
        if (shouldSkipReport(adInfo, adModel, actionType)) {
            return;
        }

        // Only SHOW events get a non-zero status; every other event type reports 0.
        int status = resolveReportStatus(adInfo, adModel);

        // Keeps the items whose rank equals the event type's value; for example, an item of rank 2
        // is sent only for the event whose getValue() is 2, and several matching items each
        // produce their own record.
        List<AdRankItem> tempList = new ArrayList<>();
        for (AdRankItem ls : adInfo.getItemList()) {
            if (ls.getRank() == adModel.getValue()) {
                tempList.add(ls);
            }
        }
        // Computed once and shared by every record of this event.
        String extraValue = AdDisplayUtils.getExtraValue(adInfo, adModel, callback);

        for (AdRankItem adRankItem : tempList) {
            // The label works as a template: replaceMacros fills it with the current time, the
            // status, the coordinates, the template info, the action type and the extra strings.
            AdRecord record =
                    new AdRecord(
                            AdTextUtil.replaceMacros(
                                    adRankItem.getLabel(),
                                    System.currentTimeMillis(),
                                    status,
                                    x, y, w, h,
                                    startX, startY, endX, endY,
                                    template,
                                    actionType,
                                    msg,
                                    token,
                                    dc,
                                    signature,
                                    extraValue),
                            StringDecoder.decryptString(new byte[]{}, 67));
            // The item's weight becomes the record level and the retry count starts at 1; the
            // event type, the package name (stored as reason) and the ad's count (stored as
            // position) go with it.
            record.setLevel(adRankItem.getWeight());
            record.setRetryCount(1);
            record.setAdModel(adModel);
            record.setReason(packageName);
            record.setPosition(adInfo.getAdCount());
            DatabaseManager.getInstance().insert(record);
            ReportManager.getInstance().report(record);
        }
    }

    /**
     * Returns true to drop a duplicate SHOW or CLICK; other event types are never skipped. The RTB
     * config's ad count (0 when there is no config) decides the check: SHOW is deduplicated only
     * for counts 0 and 1, CLICK only for 0 and 2, so a count of 2 lets repeated SHOWs through. The
     * first report sets the flag, except a SHOW with action type 2, which leaves it unset.
     */
    private static boolean shouldSkipReport(AdInfo adInfo, AdEventType adModel, int actionType) {
        if (adModel == AdEventType.SHOW) {
            AdConfig config = adInfo.getRtbInfo();
            int posId = 0;
            if (config != null) {
                posId = config.getAdCount();
            }

            // 已上报过的事件不再重复上报
            if ((posId == 0 || posId == 1) && adInfo.getCacheInfo().isShowReported()) {
                return true;
            }
            if(actionType != 2){
                adInfo.getCacheInfo().setShowReported(true);
            }
        } else if (adModel == AdEventType.CLICK) {

            AdConfig config = adInfo.getRtbInfo();
            int posId = 0;
            if (config != null) {
                posId = config.getAdCount();
            }
            // 已上报过的事件不再重复上报
            if ((posId == 0 || posId == 2) && adInfo.getCacheInfo().isClickReported()) {
                return true;
            }
            adInfo.getCacheInfo().setClickReported(true);
        }
        return false;
    }

    /**
     * Derives the SHOW status from the ad's form and install state. Video: 0 without end card
     * info, 1 when the package in the end card summary is not installed, 2 when it is installed,
     * and 3 when it is installed and the app info tag type is 1. Native: 0 without end card info,
     * 2 when the package named by its getVersionName value is installed, 4 when not. Any other ad:
     * 0 when auto-play, otherwise 3.
     */
    private static int resolveReportStatus(AdInfo adInfo, AdEventType adModel) {
        int status = 0;
        if (AdEventType.SHOW == adModel) {
            if (adInfo.isVideoType()) {
                AdContentInfo endCardInfo = adInfo.getEndCardInfo();
                if (endCardInfo == null) {
                    status = 0;
                } else {
                    boolean install = UrlLauncher.isPackageInstalled(AdContextManager.getInstance().getContext(), endCardInfo.getSummary());
                    if (install) {
                        status = 2;
                        AdTagInfo appInfo = adInfo.getAppInfo();
                        if (appInfo != null) {
                            int tagType = appInfo.getTagType();
                            if (1 == tagType) {
                                status = 3;
                            }
                        }
                    } else {
                        status = 1;
                    }
                }
            } else if(adInfo.isNativeType()) {
                AdAppInfo appInfo = adInfo.getEndCardInfo();
                if (appInfo != null) {
                    String packageName = appInfo.getVersionName();
                    boolean install = UrlLauncher.isPackageInstalled(AdContextManager.getInstance().getContext(), packageName);
                    if (install) {
                        status = 2;
                    } else {
                        status = 4;
                    }
                } else {
                    status = 0;
                }
            } else{
                if(adInfo.isAutoPlay()) {
                    status = 0;
                } else {
                    status = 3;
                }
            }
        }
        return status;
    }

    /**
     * Sends an event with no touch data, template or package name, while the caller picks the
     * action type, message, token, dc and signature.
     */
    public static void reportWithMessage(AdInfo adInfo, AdEventType model, String msg, int actionType, String token, String dc, String signature, String extraDataStr, AdRequestCallback callback) {
        dispatchReport(adInfo, model, -999, -999, -999, -999, -999, null, -999, -999, -999, -999, "", actionType, msg, token, dc, signature, callback);
    }
}
