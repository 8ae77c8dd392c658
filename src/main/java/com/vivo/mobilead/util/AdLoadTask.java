/*
 * Builds and runs one ad request. A chain of setters fills in the request parameters, and
 * safelyRun records load steps, reports the request, and queues a job on ThreadUtils2's pool. That
 * job submits an AdListTask, waits up to the timeout for its list of AdInfo, and stamps each ad
 * with the request id. It then passes each ad through a chain of completeness checks and reports a
 * response event for every ad it rejects. Surviving ads reach the listener's onAdLoaded on the
 * main handler; otherwise an AdError goes to onError, guarded by the volatile finished flag shared
 * by the failure callback and the final post.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.request.AdCallback;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.splash.monitor.LoadStepTracker;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.unified.base.codes.CodeTable;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The work is queued with ThreadUtils2.executeOnPool rather than done inline, so safelyRun ends
 * right after the request report and the log line.
 */
public class AdLoadTask extends SafeRunnable {
    /**
     * The error handed to onError when no ad survives. It is preset to a generic 40218 error once
     * a result arrives, then overwritten with the result code of each failed AdInfo. It is
     * replaced by a 40213 error when waiting for the result throws.
     */
    private AdError error;
    /**
     * Defaults to 1. It is passed to AdListTask and reported as a string with every response
     * event.
     */
    private int adCount = 1;
    /**
     * Defaults to 1. A value of 2 puts ads without end card info through the extra requestMode
     * check in the filter chain.
     */
    private int pageIndex = 1;
    private int count;
    /**
     * Chooses where the orientation comes from (2 reads a stored preference), the ad type expected
     * by resolveAdType, and whether the subtype checks for mode 9 or the reward and end card
     * checks apply.
     */
    private int requestMode;
    private String slotId;
    /**
     * Sent to AdListTask as 1 when true and 0 when false.
     */
    private boolean callbackDone;
    private AdLoadListener listener;
    private Map<String, String> extras;
    private String channel;
    private String posId;
    private String appKey;
    /**
     * Wait limit in milliseconds for the AdListTask result. Zero or a negative value is turned
     * into Long.MAX_VALUE before use.
     */
    private long timeout;
    private String requestId;
    private String sourceTag;
    private int adStyle = 1;
    private int renderType;
    /**
     * Written from the pool thread in onFailure and from the main thread in the final post. Once
     * set, later error paths skip onError, so only the first of them reaches the listener.
     */
    private volatile boolean finished = false;
    /**
     * Defaults to -1 and is passed unchanged to both the request report and AdListTask.
     */
    private int minPrice = -1;
    private String sessionId;
    private String serverId;

    /**
     * Plain factory; callers chain the setters on the returned task before running it.
     */
    public static AdLoadTask create() {
        return new AdLoadTask();
    }

    public AdLoadTask setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AdLoadTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdLoadTask setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdLoadTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdLoadTask setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public AdLoadTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdLoadTask setAdStyle(int adStyle) {
        this.adStyle = adStyle;
        return this;
    }

    public AdLoadTask setCount(int count) {
        this.count = count;
        return this;
    }

    public AdLoadTask setRequestMode(int requestMode) {
        this.requestMode = requestMode;
        return this;
    }

    public AdLoadTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public AdLoadTask setMinPrice(int minPrice) {
        this.minPrice = minPrice;
        return this;
    }

    public AdLoadTask setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public AdLoadTask setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdLoadTask setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    @Override
    public void safelyRun() {
        LoadStepTracker.getInstance().record(slotId, StringDecoder.decryptString(new byte[]{}, 172));
        // Non-positive means no limit: Long.MAX_VALUE milliseconds goes to future.get below.
        if (timeout <= 0) {
            timeout = Long.MAX_VALUE;
        }
        int orientation;
        // Mode 2 reads a stored orientation with a default of 1; every other mode asks MiscUtil
        // for the current one.
        if (requestMode == 2) {
            orientation = AdConfigManager.getInstance().getPreferences().getInt(StringDecoder.decryptString(new byte[]{}, 215), 1);
        } else {
            orientation = MiscUtil.getOrientation();
        }

        LoadStepTracker.getInstance().record(slotId, StringDecoder.decryptString(new byte[]{}, 153));
        // The request is reported on the calling thread before the pool job is queued. The last
        // argument only says whether extras were supplied.
        AdReportUtil.reportRequest(appKey, requestId, posId, sourceTag, orientation, pageIndex,
                adStyle, 0, adCount, -1, minPrice, ParserBase.ExtraType.DEFAULT, extras != null);
        String timeoutStr = StringDecoder.decryptString(new byte[]{}, 179) + timeout;
        LogUtils.info(StringDecoder2.decode(new byte[]{}, 235), timeoutStr);
        // Everything below runs on the pool thread: the network wait, the filtering, and the final
        // post to the main handler.
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Install timestamps for AdListTask. An entry is added only when the cached value
                // is positive, so times of zero or less are left out.
                HashMap<String, String> reportMap = new HashMap<>();

                long firstInstall = DeviceUtils.PackageInfoCache.getFirstInstallTime();
                if (firstInstall > 0) {
                    String firstInstallStr = String.valueOf(firstInstall);
                    reportMap.put(StringDecoder2.decode(new byte[]{}, 219), firstInstallStr);
                }

                long lastInstall = DeviceUtils.PackageInfoCache.getLastUpdateTime();
                if (lastInstall > 0) {
                    String lastInstallStr = String.valueOf(lastInstall);
                    reportMap.put(StringDecoder.decryptString(new byte[]{}, 66), lastInstallStr);
                }

                // Fields are copied here, when the pool job starts, not when safelyRun queued it.
                // A setter called in between is therefore seen.
                String posId = AdLoadTask.this.posId;
                String sourceTag = AdLoadTask.this.sourceTag;
                int requestMode = AdLoadTask.this.requestMode;
                int pageIndex = AdLoadTask.this.pageIndex;
                int adCount = AdLoadTask.this.adCount;
                int count = AdLoadTask.this.count;
                String requestId = AdLoadTask.this.requestId;
                Map<String, String> extras = AdLoadTask.this.extras;

                // Only onFailure does work. Successful lists are read from the Future below
                // instead of through this callback.
                AdCallback adListener = new AdCallback(){

                    @Override
                    public void onFailure(int code, String msg) {
                        String errorStr = StringDecoder.decryptString(new byte[]{}, 134) + code
                                + StringDecoder2.decode(new byte[]{}, 169) + msg;
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 85), errorStr);
                        LoadStepTracker.getInstance().record(AdLoadTask.this.slotId,
                                StringDecoder2.decode(new byte[]{}, 61));
                        // The first failure marks the task finished and posts onError to the main
                        // thread. A later failure, or the final post, then skips its own onError.
                        if (!AdLoadTask.this.finished) {
                            AdLoadTask.this.finished = true;
                            final AdError error = new AdError(code,
                                    msg,
                                    null, null);
                            error.setRequestId(AdLoadTask.this.requestId);
                            if (listener != null) {
                                ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(error);
                                    }
                                });
                            }
                        }
                        // Sits outside the finished guard, so a response event is reported for
                        // every failure call, not only the first.
                        AdLoadTask.this.reportEvent(null, StringDecoder2.decode(new byte[]{}, 120));
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                    }
                };

                int minPrice = AdLoadTask.this.minPrice;
                String sessionId = AdLoadTask.this.sessionId;
                String serverId = AdLoadTask.this.serverId;
                int renderType = AdLoadTask.this.renderType;
                // Converts the flag to the 1 or 0 that AdListTask takes.
                int callbackDoneFlag = AdLoadTask.this.callbackDone ? 1 : 0;
                Future<List<AdInfo>> future = ThreadUtils2.submitCallable(new AdListTask(posId, sourceTag, requestMode, pageIndex,
                        adCount, count, 1, requestId, extras, reportMap, adListener, -1, minPrice, sessionId, serverId, renderType, callbackDoneFlag));
                // Final so the main-thread runnable posted in finally can read it. It is filled
                // only on this pool thread, before that post.
                final List<AdInfo> infos = new ArrayList<>();
                // These keep the token and option ids of the last AdInfo examined, whatever its
                // outcome. They are copied into the error when nothing passes, or into the 40213
                // error if an exception follows.
                String token = null;
                int[] showPriority = null;
                try {
                    // Blocks up to timeout milliseconds. A timeout, an interruption or a failure
                    // inside the task lands in the catch and produces error 40213.
                    List<AdInfo> list = future.get(AdLoadTask.this.timeout, TimeUnit.MILLISECONDS);
                    // Stamps this task's requestId on each returned ad; a null or empty list is
                    // left alone.
                    bindAdList(list);
                    // Preset before filtering so that, if every ad is rejected by content checks
                    // without a failing result code, onError still has an error to deliver.
                    AdLoadTask.this.error = new AdError(40218,
                            StringDecoder2.decode(new byte[]{}, 93),
                            AdLoadTask.this.requestId, null, null);
                    LoadStepTracker.getInstance().record(AdLoadTask.this.slotId,
                            StringDecoder2.decode(new byte[]{}, 213));
                    if (list != null && !list.isEmpty()) {
                        for (AdInfo adInfo : list) {
                            token = adInfo.getToken();
                            showPriority = adInfo.getOptionIds();
                            // Only entries with result code 1 go through the content checks. Any
                            // other code is logged and copied into the shared error through
                            // CodeTable.
                            if (adInfo.getResultCode() == 1) {
                                // Link ads need style info with a non-empty URL, and a style type
                                // whose key hasTypeKey finds in the extras.
                                if (adInfo.isLinkAd()) {
                                    if (adInfo.getStyleInfo() == null || TextUtils.isEmpty(adInfo.getStyleInfo().getUrl())) {
                                        LogUtils.error(StringDecoder2.decode(new byte[]{}, 6),
                                                StringDecoder.decryptString(new byte[]{}, 231));
                                        AdLoadTask.this.reportEvent(adInfo, StringDecoder.decryptString(new byte[]{}, 153));
                                    } else {
                                        if (!AdLoadTask.this.hasTypeKey(adInfo.getStyleInfo().getType())) {
                                            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 48),
                                                    StringDecoder2.decode(new byte[]{}, 29));
                                            AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 197));
                                        } else {
                                            infos.add(adInfo);
                                        }
                                    }
                                } else {
                                    // Non-link ads must match resolveAdType; for example,
                                    // requestMode 10 expects ad type 2, and requestMode 5 expects
                                    // 5.
                                    if (adInfo.getAdType() != AdLoadTask.this.resolveAdType()) {
                                        LogUtils.error(StringDecoder2.decode(new byte[]{}, 235),
                                                StringDecoder2.decode(new byte[]{}, 204));
                                        AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 45));
                                    } else {
                                        // Template types 2 and 12 are rejected when they carry no
                                        // video info.
                                        if ((adInfo.getTemplateType() == 2
                                                || adInfo.getTemplateType() == 12) && adInfo.getVideoInfo() == null) {
                                            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 175),
                                                    StringDecoder.decryptString(new byte[]{}, 212));
                                            AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 202));
                                        } else {
                                            // App ads need both video info and end card info.
                                            if (adInfo.isAppAd() && (adInfo.getVideoInfo() == null
                                                    || adInfo.getEndCardInfo() == null)) {
                                                LogUtils.error(StringDecoder2.decode(new byte[]{}, 231),
                                                        StringDecoder2.decode(new byte[]{}, 96));
                                                AdLoadTask.this.reportEvent(adInfo, StringDecoder.decryptString(new byte[]{}, 27));
                                            } else {
                                                // Template type 1 needs a non-empty source link.
                                                if (adInfo.getTemplateType() == 1 &&
                                                        TextUtils.isEmpty(adInfo.getSourceLink())) {
                                                    LogUtils.error(StringDecoder.decryptString(new byte[]{}, 131),
                                                            StringDecoder2.decode(new byte[]{}, 226));
                                                    AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 206));
                                                } else {
                                                    // Template type 8 is rejected only when the end
                                                    // card, material and video info are all missing; any
                                                    // one of them is enough to go on.
                                                    if (adInfo.getTemplateType() == 8) {
                                                        AdAppInfo appInfo = adInfo.getEndCardInfo();
                                                        AdMaterialInfo materialInfo = adInfo.getMaterialInfo();
                                                        if (appInfo == null && materialInfo == null && adInfo.getVideoInfo() == null) {
                                                            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 150),
                                                                    StringDecoder.decryptString(new byte[]{}, 123));
                                                            AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 27));
                                                            continue;
                                                        }
                                                    }

                                                    // Mode 9 checks by subtype. 44 needs a deep link, 7
                                                    // needs an end card with a download URL, and 45
                                                    // needs both. Any other subtype passes straight to
                                                    // infos.
                                                    if (9 == AdLoadTask.this.requestMode) {
                                                        if (44 == adInfo.getSubType()) {
                                                            if (TextUtils.isEmpty(adInfo.getDeepLink())) {
                                                                LogUtils.error(StringDecoder.decryptString(new byte[]{}, 112),
                                                                        StringDecoder2.decode(new byte[]{}, 197));
                                                                AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 72));
                                                                continue;
                                                            }
                                                        } else if (7 == adInfo.getSubType()) {
                                                            if (adInfo.getEndCardInfo() == null
                                                                    || TextUtils.isEmpty(adInfo.getEndCardInfo().getDownloadUrl())) {
                                                                LogUtils.error(StringDecoder.decryptString(new byte[]{}, 185),
                                                                        StringDecoder2.decode(new byte[]{}, 28));
                                                                AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 120));
                                                                continue;
                                                            }
                                                        } else if (45 == adInfo.getSubType()) {
                                                            if (adInfo.getEndCardInfo() == null || TextUtils.isEmpty(adInfo.getEndCardInfo().getDownloadUrl())
                                                                    || TextUtils.isEmpty(adInfo.getDeepLink())) {
                                                                LogUtils.error(StringDecoder2.decode(new byte[]{}, 73),
                                                                        StringDecoder.decryptString(new byte[]{}, 65));
                                                                AdLoadTask.this.reportEvent(adInfo, StringDecoder.decryptString(new byte[]{}, 193));
                                                                continue;
                                                            }
                                                        }
                                                    } else {
                                                        // Outside mode 9 an ad needs reward info, or an end
                                                        // card with a non-empty download URL.
                                                        if (adInfo.getRewardInfo() == null && (adInfo.getEndCardInfo() == null
                                                                || TextUtils.isEmpty(adInfo.getEndCardInfo().getDownloadUrl()))) {
                                                            LogUtils.error(StringDecoder2.decode(new byte[]{}, 146),
                                                                    StringDecoder.decryptString(new byte[]{}, 158));
                                                            AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 206));
                                                            continue;
                                                        }
                                                        // With pageIndex 2 and no end card, the ad is
                                                        // rejected unless requestMode is 4. For example,
                                                        // mode 3 on page 2 is dropped here.
                                                        if (adInfo.getEndCardInfo() == null
                                                                && AdLoadTask.this.pageIndex == 2) {
                                                            if (4 != AdLoadTask.this.requestMode) {
                                                                AdLoadTask.this.reportEvent(adInfo, StringDecoder.decryptString(new byte[]{}, 130));
                                                                continue;
                                                            }
                                                            if (adInfo.getRewardInfo() == null) {
                                                                AdLoadTask.this.reportEvent(adInfo, StringDecoder2.decode(new byte[]{}, 228));
                                                                continue;
                                                            }
                                                        }
                                                    }
                                                    // Reached only when every check for this ad passed.
                                                    // infos keeps the server's order.
                                                    infos.add(adInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                LogUtils.error(StringDecoder2.decode(new byte[]{}, 73),
                                        StringDecoder2.decode(new byte[]{29, 104, 10, 105, 6, 98, 7, 39, 73, 38, 82, 114, 67, 111, 6, 117, 85}, 110)
                                                + adInfo.getResultCode());
                                // error is non-null here because it was preset before the loop.
                                // Each failing code overwrites the last, so the last failing entry
                                // decides the code and message.
                                AdError adError = AdLoadTask.this.error;
                                adError.setErrorCode(CodeTable.normalizeTypeD(adInfo.getResultCode()));
                                adError.setErrorMsg(CodeTable.getMessage(adInfo.getResultCode()));
                                AdLoadTask.this.reportEvent(adInfo, StringDecoder.decryptString(new byte[]{}, 234));
                            }
                        }

                        // When nothing passed, the error carries the token and option ids of the
                        // last entry examined.
                        if (infos.size() == 0) {
                            AdError adError = AdLoadTask.this.error;
                            adError.setToken(token);
                            adError.setShowPriority(showPriority);
                        } else {
                            // Only the first accepted ad drives the frequency config and the
                            // param-match flag.
                            final AdInfo finalInfo = infos.get(0);
                            if (finalInfo != null) {
                                applyFrequencyConfig(finalInfo);
                            }
                            // The query parameter from the deep link is compared with a fixed
                            // decoded value, and the result is stored on the ad as its
                            // param-matched flag.
                            Uri adUri = Uri.parse(finalInfo.getDeepLink());
                            String queryParameter = adUri.getQueryParameter(StringDecoder2.decode(new byte[]{}, 13));
                            finalInfo.setParamMatched(TextUtils.equals(queryParameter,
                                    StringDecoder.decryptString(new byte[]{}, 41)));
                        }
                    } else {
                        // A null or empty list is reported without an ad. infos stays empty, so
                        // the preset 40218 error goes to onError.
                        AdLoadTask.this.reportEvent(null, StringDecoder2.decode(new byte[]{}, 198));
                    }
                } catch (Exception e) {
                    // Any exception here, including the wait timing out, replaces the error with
                    // 40213 and keeps the token and option ids gathered so far.
                    LogUtils.error(StringDecoder.decryptString(new byte[]{}, 116), StringDecoder.decryptString(new byte[]{}, 85), e);
                    AdLoadTask.this.error = new AdError(40213,
                            StringDecoder.decryptString(new byte[]{}, 56),
                            AdLoadTask.this.requestId, token, showPriority);
                    LoadStepTracker.getInstance().record(AdLoadTask.this.slotId,
                            StringDecoder2.decode(new byte[]{}, 105));
                    AdLoadTask.this.reportEvent(null, StringDecoder.decryptString(new byte[]{}, 124));
                } finally {
                    // Runs on every path, so each pool run posts once to the main thread when a
                    // listener is set. Accepted ads win over an error, and onError is skipped if
                    // onFailure already delivered one.
                    if (AdLoadTask.this.listener != null) {
                        ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (infos.size() > 0) {
                                    listener.onAdLoaded(infos);
                                } else {
                                    if (AdLoadTask.this.error != null) {
                                        if (!AdLoadTask.this.finished) {
                                            AdLoadTask.this.finished = true;
                                            listener.onError(AdLoadTask.this.error);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Modes 10 and 2 both expect ad type 2; every other mode expects its own number. For example,
     * 10 gives 2 and 5 gives 5.
     */
    private int resolveAdType() {
        int originAdType = requestMode;
        if (originAdType == 10 || originAdType == 2) {
            return 2;
        }
        return originAdType;
    }

    /**
     * Uses the first accepted ad's rtb info. A load count of 0 disables the tracker and
     * unregisters its receiver. Any other count enables and registers it and sets the idle timeout
     * to getTimeoutMillis() times 1000, so 30 becomes 30000. Without rtb info the tracker is left
     * as it was.
     */
    private void applyFrequencyConfig(final AdInfo info) {
        AdConfig adConfig = info.getRtbInfo();
        if (adConfig != null) {
            if (adConfig.getLoadCount() == 0) {
                ActivityTracker.getInstance().setEnabled(false);
                ActivityTracker.getInstance().unregisterReceiver2();
            } else {
                ActivityTracker.getInstance().setEnabled(true);
                ActivityTracker.getInstance().registerReceiver2();
                ActivityTracker.getInstance().setIdleTimeout(adConfig.getTimeoutMillis() * 1000);
            }
        }
    }

    /**
     * Sends one response report. With a null ad, material type and id are empty and isDpShow is
     * "0". isDpShow becomes "1" only when the ad's app info has show type 1. adCount and
     * requestMode are sent as strings, next to a fixed "0".
     */
    private void reportEvent(AdInfo adInfo, String code) {
        String materialType = "";
        if (adInfo != null) {
            materialType = String.valueOf(adInfo.getTemplateType());
        }

        String isDpShow = String.valueOf(0);
        if (adInfo != null) {
            AdTagInfo adTagInfo = adInfo.getAppInfo();
            if (adTagInfo != null) {
                if (1 == adTagInfo.getShowType()) {
                    isDpShow = String.valueOf(1);
                }
            }
        }
        String materialId = "";
        if (adInfo != null) {
            materialId = adInfo.getAdTag();
        }

        AdReporter2.reportResponse(posId,
                channel, materialType, isDpShow, requestId,
                materialId, code, String.valueOf(adCount), String.valueOf(0), String.valueOf(requestMode));
    }

    /**
     * Gives every returned ad this task's requestId, so later reports and callbacks made from
     * those ads carry the same id as the request report.
     */
    private void bindAdList(List<AdInfo> suffixList) {
        if (suffixList == null || suffixList.size() == 0) {
            return;
        }

        for (AdInfo suffix : suffixList) {
            suffix.setRequestId(requestId);
        }
    }

    /**
     * Stores the given map itself. AdListTask receives it, and hasTypeKey reads it when checking
     * link ads; null is allowed and makes hasTypeKey return false.
     */
    public AdLoadTask setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public AdLoadTask setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Milliseconds, as future.get uses TimeUnit.MILLISECONDS; zero or less means no limit.
     */
    public AdLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdLoadTask setSessionId(String sessionId) {
        this.sessionId = sessionId;

        return this;
    }

    /**
     * Both methods are invoked through the main handler, never directly from the pool thread.
     */
    public interface AdLoadListener {
        void onAdLoaded(List<AdInfo> adInfoList);

        void onError(AdError error);
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained.
     */
    public void setCallbackDone(boolean callbackDone) {
        this.callbackDone = callbackDone;
    }

    // Whether the extras carry the key that belongs to the given type
    private boolean hasTypeKey(int type) {
        // Returns true when the type equals one of the three ExtraType constants and that
        // constant's own decoded key is among the extras keys. Null or empty extras, or any other
        // type, give false.
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                if (type == ParserBase.ExtraType.FIRST && StringDecoder.decryptString(new byte[]{}, 19).equals(key)) {
                    return true;
                }

                if (type == ParserBase.ExtraType.SECOND && StringDecoder2.decode(new byte[]{}, 31).equals(key)) {
                    return true;
                }
                if (type == ParserBase.ExtraType.THIRD && StringDecoder2.decode(new byte[]{}, 139).equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
