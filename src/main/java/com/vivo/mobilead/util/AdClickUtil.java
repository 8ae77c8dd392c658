/*
 * Routes an ad click to one of several launch paths and returns an int result code that tells the
 * caller which path was taken. handleAdClick gives RTB banner ads the listener-aware app path
 * first. It then sends a qualifying ad to a scheme launch, and otherwise lets the template type
 * pick a handler. The handlers try a deep link first when the app tag type is 1, then fall back to
 * launching an installed end-card package, a scheme URL, a download through AppInstallCache, or a
 * landing page through UrlLauncher.routeByClickType, reporting each outcome through AdReportUtil
 * or AdReporter2. ClickInfo carries the click parameters and receives the handling result, while
 * ClickListener lets a caller intercept or take over some clicks.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdContentInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLabelValue;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AppInstallCache;
import com.vivo.mobilead.download.AppInstallChecker;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.manager.AdPackageChecker;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/**
 * 广告点击统一处理工具类
 */
public class AdClickUtil {

    /**
     * 统一广告点击处理入口
     *
     * @param context 上下文
     * @param adInfo  广告信息
     * @param clickInfo 点击信息
     * @return 处理结果类型
     */
    public static int handleAdClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        // Delegates with a null listener, so paths that would hand the click to the listener
        // instead route it through UrlLauncher, and no interception is possible.
        return handleAdClick(context, adInfo, clickInfo, null);
    }

    /**
     * Returns -1 when adInfo is null or the template type matches no case, 0 after the scheme
     * launch, and otherwise whatever the chosen handler returns.
     */
    public static int handleAdClick(Context context, AdInfo adInfo, ClickInfo clickInfo, ClickListener clickListener) {
        // clickInfo is dereferenced here before any null check, so callers must pass a non-null
        // ClickInfo even when adInfo is null.
        String logMessage = StringDecoder2.decode(new byte[]{}, 206) + clickInfo.clickTag;
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 49), logMessage);
        int resultType = -1;

        // Resets the handling result before routing; paths that pass through
        // handleAppClickWithListener later set it to 1 just before falling back to the
        // direct-click handler.
        clickInfo.setHandleResult(-1);

        if (adInfo == null) {
            return resultType;
        }

        // 1. 首先检查RTB信息，优先处理
        if (adInfo.getRtbInfo() != null && adInfo.isBannerType()) {
            // RTB banner ads skip both the scheme check and the template dispatch, so their result
            // comes only from the listener-aware path.
            return handleAppClickWithListener(context, adInfo, clickInfo, clickListener);
        }

        // 2. 检查scheme深度链接逻辑
        if (isAdDeepLinkEnabled(context, adInfo, clickInfo.deepLinkAdapt)) {
            // The scheme launch needs the SystemUtils device check, RTB info, position id "1" and
            // an end-card package that is not installed; when all hold, 0 is returned without
            // looking at the template type.
            UrlLauncher.launchAdScheme(context, adInfo, clickInfo.extraParam);
            return 0;
        }

        // 3. 根据广告模板类型进行分发处理
        int templateType = adInfo.getTemplateType();
        // Templates 1, 8, 9, 10 and 11 each have their own handler, while 2, 5, 6 and 12 share the
        // device-dependent handler; any other value leaves resultType at -1.
        switch (templateType) {
            case 1:
                resultType = handleDialogClick(context, adInfo, clickInfo);
                break;
            case 10:
                resultType = handleAppClick(context, adInfo, clickInfo);
                break;
            case 9:
                resultType = handleDeepLinkClick(context, adInfo, clickInfo);
                break;
            case 8:
                resultType = handleDirectClick(context, adInfo, clickInfo);
                break;
            case 11:
                resultType = handlePackageLaunch(context, adInfo, clickInfo);
                break;
            case 2:
            case 5:
            case 6:
            case 12:
                resultType = handleVivoPhoneClick(context, adInfo, clickInfo, clickListener);
                break;
        }

        return resultType;
    }

    /**
     * 打开链接，失败时按点击类型跳转
     */
    private static int handleAppClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        // Starts at 1, meaning the URL opened; the download report is status 1 on success, or
        // status 2 with the open message on failure, after which the click is routed and 0 is
        // returned.
        int resultType = 1;

        OpenResult open = UrlLauncher.openUrl(context, adInfo, clickInfo.clickUrl, clickInfo.requestId);
        if (open.success) {
            AdReportUtil.reportAdDownload(adInfo, 3, 1, "", clickInfo.extraParam);
        } else {
            AdReportUtil.reportAdDownload(adInfo, 3, 2, open.message, clickInfo.extraParam);
            // Unlike the other landing-page routes here, this one passes clickInfo.deepLinkAdapt
            // rather than false; the click area is mapped by getClickType, for example area 3
            // becomes click type 2.
            UrlLauncher.routeByClickType(context, adInfo, clickInfo.deepLinkAdapt, clickInfo.clickUrl, clickInfo.extraParam,
                    getClickType(clickInfo.clickArea), clickInfo.requestId, clickInfo.scene);
            resultType = 0;
        }

        return resultType;

    }

    /**
     * A successful deep-link open keeps the result at 1; a failed open, a missing tag, or a tag
     * type other than 1 all mark the ClickInfo with 1 and return whatever
     * handleDirectClickWithListener returns.
     */
    private static int handleAppClickWithListener(Context context, AdInfo adInfo, ClickInfo clickInfo, ClickListener clickListener) {
        int resultType = 1;

        AdTagInfo adTagInfo = adInfo.getAppInfo();
        // Tag type 1 gates the deep-link attempt here and in every other deep-link-first handler
        // in this class.
        if (adTagInfo != null && 1 == adTagInfo.getTagType()) {
            OpenResult deepLinkOpen = UrlLauncher.openDeepLink(context, adInfo, clickInfo.clickUrl, clickInfo.requestId);
            if (deepLinkOpen.success) {
                AdReportUtil.reportDetail(adInfo, 0, 0, "", clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
            } else {
                // Failure reports use status 1 with the open result's code and message, while the
                // success report above uses status 0 and code 0.
                AdReportUtil.reportDetail(adInfo, 1, deepLinkOpen.code,
                        deepLinkOpen.message, clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
                clickInfo.setHandleResult(1);
                resultType = handleDirectClickWithListener(context, adInfo, clickInfo, clickListener);
            }
        } else {
            clickInfo.setHandleResult(1);
            resultType = handleDirectClickWithListener(context, adInfo, clickInfo, clickListener);
        }

        return resultType;
    }

    /**
     * Same deep-link-first shape as the listener path, but every failure goes straight to a
     * landing page with deepLinkAdapt forced to false, and 0 is returned.
     */
    private static int handleDialogClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        int resultType;

        AdTagInfo adTagInfo = adInfo.getAppInfo();
        if (adTagInfo != null && 1 == adTagInfo.getTagType()) {
            OpenResult deepLinkOpen = UrlLauncher.openDeepLink(context, adInfo, clickInfo.clickUrl, clickInfo.requestId);
            if (deepLinkOpen.success) {
                AdReportUtil.reportDetail(adInfo, 0, 0, "", clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
                resultType = 1;
            } else {
                // 打开不成功, 打开落地页
                AdReportUtil.reportDetail(adInfo, 1, deepLinkOpen.code,
                        deepLinkOpen.message, clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
                UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                        getClickType(clickInfo.clickArea), clickInfo.requestId, clickInfo.scene);
                resultType = 0;
            }
        } else {
            // 落地页
            UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                    getClickType(clickInfo.clickArea), clickInfo.requestId, clickInfo.scene);
            resultType = 0;
        }

        return resultType;

    }


    /**
     * Launches the installed end-card package and keeps 1. Otherwise it tries a deep link with no
     * click URL, returning 3 on success and -1 on failure. A missing tag also gives -1.
     */
    private static int handleDeepLinkClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        int result = 1;
        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        AdTagInfo adTagInfo = adInfo.getAppInfo();
        // getSummary() serves as the package name both for the installed check and for the launch.
        if (endCardInfo != null && UrlLauncher.isPackageInstalled(context, endCardInfo.getSummary())) {
            // 已安装 打开应用
            UrlLauncher.launchApp(context, endCardInfo.getSummary(), adInfo, clickInfo.extraParam, String.valueOf(clickInfo.scene), String.valueOf(clickInfo.requestId));
        } else if (adTagInfo != null && adTagInfo.getTagType() == 1) {
            // Passes null instead of clickInfo.clickUrl, so this open does not use the click's
            // URL.
            OpenResult deepLinkOpen = UrlLauncher.openDeepLink(context, adInfo, null, clickInfo.requestId);
            if (deepLinkOpen != null && deepLinkOpen.success) {
                AdReportUtil.reportAdDownload(adInfo, 2, 1, "", clickInfo.extraParam);
                result = 3;
            } else {
                AdReportUtil.reportAdDownload(adInfo, 2, 2, deepLinkOpen.message, clickInfo.extraParam);
                result = -1;
            }
        } else {
            result = -1;
        }

        // 失败且有应用名时，走落地页逻辑
        if (result == -1 && !TextUtils.isEmpty(adInfo.getAppName())) {
            // A -1 result becomes a landing-page route returning 0 only when the ad has an app
            // name; for example, a tag type of 2, an end-card package that is not installed, and
            // an empty app name return -1 unchanged.
            result = 0;
            UrlLauncher.routeByClickType(context, adInfo, false, null, clickInfo.extraParam,
                    getClickType(clickInfo.clickArea), clickInfo.requestId, clickInfo.scene);
        }
        return result;

    }

    /**
     * Returns 1 after a successful deep-link open; otherwise startDeepLinkIntent decides,
     * returning 1 or clickInfo.defaultResult.
     */
    private static int handleDirectClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        int result = 1;
        AdTagInfo adTagInfo = adInfo.getAppInfo();
        if (adTagInfo != null && 1 == adTagInfo.getTagType()) {
            OpenResult deepLinkOpen = UrlLauncher.openDeepLink(context, adInfo, clickInfo.clickUrl, clickInfo.requestId);
            if (deepLinkOpen.success) {
                AdReportUtil.reportDetail(adInfo, 0, 0, "", clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
            } else {
                AdReportUtil.reportDetail(adInfo, 1, deepLinkOpen.code,
                        deepLinkOpen.message, clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
                // This retry starts an activity built from adInfo.getDeepLink() rather than
                // reopening the click URL.
                result = startDeepLinkIntent(context, adInfo, clickInfo.clickArea, clickInfo.clickSource, clickInfo.extraParam, clickInfo.reportTag,
                        clickInfo.defaultResult, clickInfo.requestId);
            }
        } else {
            // If getAppInfo returns the same tag info again, startDeepLinkIntent's own tag check
            // fails as well, so this yields defaultResult and a failure report.
            result = startDeepLinkIntent(context, adInfo, clickInfo.clickArea, clickInfo.clickSource, clickInfo.extraParam, clickInfo.reportTag,
                    clickInfo.defaultResult, clickInfo.requestId);
        }
        return result;
    }

    /**
     * 通过广告的深度链接信息启动页面，失败时返回默认结果并上报
     */
    private static int startDeepLinkIntent(Context context, AdInfo adInfo, int clickArea, int clickSource, String extraParam,
                                           String reportTag, int defaultResult, int requestId) {
        AdTagInfo deepLinkInfo = adInfo.getAppInfo();
        // Stays 1 only when startActivity returns without throwing; both failure branches replace
        // it with the caller's defaultResult.
        int result = 1;
        String failReason;
        if (deepLinkInfo != null && 1 == deepLinkInfo.getTagType()) {
            try {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 143));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adInfo.getDeepLink()));
                UrlLauncher.attachSignature(intent, adInfo);
                context.startActivity(intent);
                AdReportUtil.reportDeepLink(adInfo, 0, extraParam, clickArea, clickSource, reportTag);
                // An empty failReason marks success, so the check at the end sends a failure
                // report only when a reason was set.
                failReason = "";
            } catch (Exception e) {
                // Any exception from parsing the URI or starting the activity is reported as a
                // deep-link failure with status 1.
                failReason = StringDecoder.decryptString(new byte[]{}, 155);
                AdReportUtil.reportDeepLink(adInfo, 1, extraParam, clickArea, clickSource, reportTag);
                result = defaultResult;
            }
        } else {
            // Without tag type 1 no intent is tried, but a reason is set so the failure still
            // reaches AdReporter2.
            failReason = StringDecoder2.decode(new byte[]{}, 193);
            result = defaultResult;
        }
        if (!TextUtils.isEmpty(failReason)) {
            // The request id is sent as a string.
            AdReporter2.reportFailure(adInfo, failReason, String.valueOf(requestId));
        }
        return result;
    }

    private static int handlePackageLaunch(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        // Code 0 also means "nothing to report": it stays 0 when getSplashInfo() is null, so that
        // case returns 0 without a report or a route.
        int code = 0;
        String msg = "";
        AdLabelValue adLabelValue = adInfo.getSplashInfo();
        if (adLabelValue != null) {
            AdPackageChecker checker = AdPackageChecker.getInstance(context);
            // The failure codes mark the stage that failed: 1 when the token check rejects the ad,
            // 3 when the checker is not available, 2 when the label is empty, and 4 when the open
            // fails.
            if (checker.checkAd(adInfo.getToken())) {
                boolean openPackageResult;
                if (!checker.isAvailable()) {
                    code = 3;
                    msg = StringDecoder2.decode(new byte[]{}, 79);
                } else if (TextUtils.isEmpty(adLabelValue.label)) {
                    code = 2;
                    msg = StringDecoder.decryptString(new byte[]{}, 221);
                } else {
                    try {
                        // Only on API level 29 is a launch intent resolved for a decoded package,
                        // and its component is started with a decoded action and category before
                        // the label is opened.
                        if (Build.VERSION.SDK_INT == 29) {
                            Intent i = context.getPackageManager().getLaunchIntentForPackage(StringDecoder.decryptString(new byte[]{}, 178));
                            Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 159));
                            intent.addCategory(StringDecoder.decryptString(new byte[]{}, 118));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(i.getComponent());
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception in the API 29 block, including one from a null launch
                        // intent, is only logged, so checker.open still runs.
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 12), e.getMessage());
                    }
                    // Only the result of checker.open decides success; on success, 1 is returned
                    // straight after the async success report, skipping the failure handling
                    // below.
                    openPackageResult = checker.open(adLabelValue);
                    if (openPackageResult) {
                        AdReportUtil.reportAsync(adInfo, 0, 0, "", clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
                        return 1;
                    } else {
                        code = 4;
                        msg = StringDecoder.decryptString(new byte[]{}, 59);
                    }
                }
            } else {
                code = 1;
                msg = StringDecoder2.decode(new byte[]{}, 252);
            }
        }

        // Example: an available checker with an empty label sets code 2, which is reported
        // asynchronously with status 1 before a landing-page route, and 0 is returned.
        if (code != 0) {
            AdReportUtil.reportAsync(adInfo, 1,
                    code, msg, clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
            UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                    getClickType(clickInfo.clickArea), clickInfo.requestId, clickInfo.scene);
        }
        return 0;

    }

    public static int handleIntentClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        // Returns clickInfo.defaultResult when there is no end card or its getTitle2() deep link
        // is empty, and the openUriIntent result for an installable end card.
        int resultType = clickInfo.defaultResult;
        if (adInfo == null || adInfo.getEndCardInfo() == null) {
            return resultType;
        }

        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        String deepLink = endCardInfo.getTitle2();
        String pkgName = endCardInfo.getSummary();

        if (TextUtils.isEmpty(deepLink)) {
            return resultType;
        }

        if (endCardInfo.isInstallable()) {
            return openUriIntent(context, adInfo, deepLink);
        }

        // 检查安装状态
        boolean isInstalledLocal = AppInstallChecker.isInstalled(AdContextManager.getInstance().getContext(), pkgName, endCardInfo.getExpireTime());
        // clickedFrom values 9, 2, 4 and 14 count as a direct download request.
        boolean isDirectDownload = (clickInfo.clickedFrom == 9
                || clickInfo.clickedFrom == 2
                || clickInfo.clickedFrom == 4
                || clickInfo.clickedFrom == 14);
        // Example: clickedFrom 3, with a package that is not in AppInstallCache and not installed,
        // gives shouldDownload false, so no branch runs and 5 is still returned.
        boolean shouldDownload = (isDirectDownload
                || AppInstallCache.getInstance().containsPackage(pkgName)
                || isInstalledLocal);

        if (shouldDownload) {
            if (isInstalledLocal) {
                // A locally installed package is passed to the cache's installed handling instead
                // of being downloaded.
                AppInstallCache.getInstance().handleInstalled(adInfo);
            } else if (!AppInstallCache.getInstance().isPackageReady(pkgName)) {
                // A package that is not ready starts a download with the click source and a third
                // argument of 0.
                AppInstallCache.getInstance().startDownload(adInfo, clickInfo.clickedFrom, 0);
            } else {
                int rewardType = adInfo.getRewardType();
                // A ready package on a non-direct click with a non-zero reward type is posted to
                // the main thread as a task; a direct click or reward type 0 starts the download
                // and reports result 0.
                boolean shouldSkipDownload = (!isDirectDownload && rewardType != 0);
                if (shouldSkipDownload) {
                    handleAdClickAsyncWithRun(context, adInfo, endCardInfo, false, clickInfo.clickedFrom);
                } else {
                    AppInstallCache.getInstance().startDownload(adInfo, clickInfo.clickedFrom, 0);
                    AdReportUtil.reportAdResult(adInfo, 0, "");
                }
            }
        }

        // Every path that gets past the early returns gives 5, whether or not a download branch
        // ran.
        return 5;
    }


    /**
     * Launches the installed end-card package and returns 1. An enabled end card then tries its
     * scheme URL, also returning 1 on success. All other cases return handleIntentClick's result.
     */
    public static int handleWebClick(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        if (adInfo == null || adInfo.getEndCardInfo() == null) {
            return clickInfo.defaultResult;
        }

        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        String pkgName = endCardInfo.getSummary();

        if (UrlLauncher.isPackageInstalled(context, pkgName)) {
            UrlLauncher.launchApp(context, pkgName, adInfo, clickInfo.extraParam, String.valueOf(clickInfo.scene), String.valueOf(clickInfo.requestId));
            return 1;
        }

        if (endCardInfo.isEnabled()) {
            if (UrlLauncher.openSchemeUrl(context, adInfo, pkgName, clickInfo.extraParam)) {
                return 1;
            } else {
                return handleIntentClick(context, adInfo, clickInfo);
            }
        } else {
            return handleIntentClick(context, adInfo, clickInfo);
        }
    }

    
    /**
     * 统一下载逻辑
     */
    public static void handleAdClickAsync(Context context, AdInfo adInfo, AdAppInfo endCardInfo, int clickedFrom) {
        // Always posts the task with isDialog false.
        handleAdClickAsyncWithRun(context, adInfo, endCardInfo, false, clickedFrom);
    }

    
    /**
     * 异步处理广告点击的具体实现
     */
    public static void handleAdClickAsyncWithRun(Context context, AdInfo adInfo, AdAppInfo endCardInfo, boolean isDialog, int clickedFrom) {
        // Wraps the arguments, isDialog included, in an AdClickTask and hands it to
        // ThreadUtils2.runOnMainThread.
        ThreadUtils2.runOnMainThread(new AdClickTask(isDialog, context, endCardInfo, adInfo, clickedFrom));
    }

    
    public static boolean isAdDeepLinkEnabled(Context context, AdInfo adInfo, boolean adDeepLinkAdapt) {
        // A null adInfo gives false through short-circuiting. In the last clause, end time 2
        // passes whatever the flag is, and otherwise (end time == 1) must equal adDeepLinkAdapt:
        // end time 1 with flag true passes, end time 0 with flag true fails, and end time 0 with
        // flag false passes.
        boolean rID = SystemUtils.isVivoPhone() && adInfo != null && adInfo.getRtbInfo() != null &&
                String.valueOf(1).equals(adInfo.getPosId()) &&
                adInfo.getEndCardInfo() != null && !TextUtils.isEmpty(adInfo.getEndCardInfo().getSummary()) &&
                !UrlLauncher.isPackageInstalled(context, adInfo.getEndCardInfo().getSummary()) &&
                (adInfo.getEndTime() == 2 ||
                        (adInfo.getEndTime() == 1) == adDeepLinkAdapt);
        return rID;
    }

    private static int openUriIntent(Context context, AdInfo adInfo, String deepLink) {
        try {
            Uri uri = Uri.parse(deepLink);
            // The intent action comes from a decoded string; the parsed deep link becomes the
            // intent data.
            Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 141), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The result report has its own catch, so a reporting failure cannot turn a started
            // activity into -1.
            try {
                AdReportUtil.reportAdResult(adInfo, 0, "");
            } catch (Exception ignored) {
            }
            // 4 marks a URI intent that started; any exception from parsing or starting returns -1
            // instead.
            return 4;
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Returns -1 without touching clickInfo when there is no end card.
     */
    public static int handleClickWithType(Context context, AdInfo adInfo, int type, ClickInfo clickInfo) {
        if (adInfo == null || adInfo.getEndCardInfo() == null) {
            return -1;
        }

        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        String pkgName = endCardInfo.getSummary();

        int result = -1;
        // Any type other than 1 resets the handling result to -1, runs handleWebClick only for its
        // side effects, and returns -1 whatever that call returned.
        if (type != 1) {
            clickInfo.setHandleResult(-1);
            handleWebClick(context, adInfo, clickInfo);
            return result;
        }

        // For type 1, an installed package is launched with result 1, a package known to
        // AppInstallCache is posted to the main-thread task with result 5, and anything else
        // returns -1 with nothing done.
        if (UrlLauncher.isPackageInstalled(context, pkgName)) {
            UrlLauncher.launchApp(context, pkgName, adInfo, clickInfo.extraParam,
                    String.valueOf(clickInfo.scene), String.valueOf(clickInfo.requestId));
            result = 1;
        } else {
            if (AppInstallCache.getInstance().containsPackage(pkgName)) {
                handleAdClickAsync(context, adInfo, endCardInfo, clickInfo.clickedFrom);
                result = 5;
            }
        }
        return result;
    }

    /**
     * 判断是否需要内部处理点击
     */
    public static boolean shouldHandleInternally(AdInfo adInfo) {
        // True whenever the SystemUtils device check is false; where it is true, only RTB banner
        // ads qualify, which is the same condition handleAdClick handles first.
        return !SystemUtils.isVivoPhone() || (adInfo != null &&
                adInfo.getRtbInfo() != null &&
                adInfo.isBannerType());
    }

    /**
     * Where the SystemUtils device check passes, tag type 1 tries the deep link first and falls
     * back to handleInstallClick on failure; where it fails, the click gets the same listener path
     * as RTB banners.
     */
    private static int handleVivoPhoneClick(Context context, AdInfo adInfo, ClickInfo clickInfo, ClickListener clickListener) {
        int resultType = 1;

        AdTagInfo adTagInfo = adInfo.getAppInfo();
        if (SystemUtils.isVivoPhone()) {
            if (adTagInfo != null && 1 == adTagInfo.getTagType()) {
                OpenResult deepLinkOpen = UrlLauncher.openDeepLink(context, adInfo, clickInfo.clickUrl, clickInfo.requestId);
                if (deepLinkOpen.success) {
                    AdReportUtil.reportDetail(adInfo, 0, 0, "", clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
                } else {
                    AdReportUtil.reportDetail(adInfo, 1, deepLinkOpen.code,
                            deepLinkOpen.message, clickInfo.extraParam, clickInfo.clickArea, clickInfo.clickSource, clickInfo.reportTag);
                    resultType = handleInstallClick(context, adInfo, clickInfo, clickListener);
                }
            } else {
                resultType = handleInstallClick(context, adInfo, clickInfo, clickListener);
            }
        } else {
            resultType = handleAppClickWithListener(context, adInfo, clickInfo, clickListener);
        }

        return resultType;
    }

    private static int handleInstallClick(Context context, AdInfo adInfo, ClickInfo clickInfo, ClickListener clickListener) {
        int adTemplateID = adInfo.getTemplateType();
        // Starts at defaultResult, which is kept when the installed check passes but there is no
        // end card to launch.
        int resultType = clickInfo.defaultResult;

        
        // 检查应用是否已安装
        AdContentInfo endCard = adInfo.getEndCardInfo();
        // A missing end card maps to an empty package name, so the installed check receives a
        // string rather than null.
        String summary = endCard == null ? "" : endCard.getSummary();
        
        if (UrlLauncher.isPackageInstalled(context, summary)) {
            if (endCard != null) {
                UrlLauncher.launchApp(context, endCard.getSummary(), adInfo, clickInfo.extraParam, String.valueOf(clickInfo.scene), String.valueOf(clickInfo.requestId));
                String reqID = String.valueOf(clickInfo.requestId);
                // Launching the installed app is followed by a show report tagged with a decoded
                // string and the request id.
                AdReporter2.reportAdShow(adInfo, StringDecoder2.decode(new byte[]{}, 129), reqID);
                
                resultType = 1;
            }
        } else {
            
            // 判断模板类型
            boolean isTemplate5Or6 = adTemplateID == 5 ||
                                 adTemplateID == 6;
            
            // 处理拦截逻辑
            if (clickListener != null && clickListener.onAdIntercept(adInfo)) {
                // A listener that returns true from onAdIntercept takes over the click, so nothing
                // is routed and 0 is returned.
                return 0;
            }

            // 处理落地页逻辑
            if (adTemplateID == 2) {
                // For template 2 the isTemplate5Or6 flag is false, so this condition holds and
                // UrlLauncher.handleAdClick runs with result 2.
                if (adInfo.getEndCardInfo() == null || 
                    adInfo.getEndCardInfo().getType() != 1 || 
                    !isTemplate5Or6) {
                    UrlLauncher.handleAdClick(context, adInfo, clickInfo);
                    return 2;
                } else {
                    UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                            clickInfo.clickMode, clickInfo.requestId, clickInfo.scene);
                }
            } else {
                // Other templates route using clickInfo.clickMode as the click type, not
                // getClickType(clickArea).
                UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                        clickInfo.clickMode, clickInfo.requestId, clickInfo.scene);
            }

            resultType = 0;
        }

        return resultType;
    }

    public static int handleAdClickFallback(Context context, AdInfo adInfo, ClickInfo clickInfo) {
        // Entry point with no listener, so empty deep links and rewarded clicks are routed rather
        // than passed to a callback.
        return handleDirectClickWithListener(context, adInfo, clickInfo, null);
    }

    /**
     * Order matters. An installed package is launched first and returns 1. A scheme URL is tried
     * next and also returns 1. Only then is the click routed to a landing page, which returns 0.
     */
    public static int handleDirectClickWithListener(Context context, AdInfo adInfo, ClickInfo clickInfo, ClickListener clickListener) {
        if (adInfo == null || adInfo.getEndCardInfo() == null) {
            return clickInfo.defaultResult;
        }
        
        int acceptedValue = clickInfo.defaultResult;
        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        String pkgName = endCardInfo.getSummary();

        if (UrlLauncher.isPackageInstalled(context, pkgName)) {
            // 应用已安装，直接启动应用
            UrlLauncher.launchApp(context, pkgName, adInfo, clickInfo.extraParam, String.valueOf(clickInfo.scene), String.valueOf(clickInfo.requestId));
            return 1;
        }

        // Below API 24 a disabled end card skips the dialog path and tries the scheme URL like an
        // enabled one.
        if (!endCardInfo.isEnabled() && Build.VERSION.SDK_INT >= 24) {
            return handleDialogClickWithListener(context, adInfo, clickInfo, clickListener);
        }

        // 尝试通过Scheme URL打开应用
        if (UrlLauncher.openSchemeUrl(context, adInfo, pkgName, clickInfo.extraParam)) {
            return 1;
        }

        // Scheme打开失败，按点击类型跳转
        UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                clickInfo.clickMode, clickInfo.requestId, clickInfo.scene);
        return 0;
    }
    
    /**
     * Follows handleIntentClick but differs in two cases. An empty end-card deep link is given to
     * the listener or routed, returning 0. A ready package on a non-direct rewarded click is
     * handled by template type.
     */
    public static int handleDialogClickWithListener(Context context, AdInfo adInfo, ClickInfo clickInfo, ClickListener clickListener) {
        if (adInfo == null || adInfo.getEndCardInfo() == null) {
            return clickInfo.defaultResult;
        }
        
        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        String deepLink = endCardInfo.getTitle2();
        String pkgName = endCardInfo.getSummary();
        
        // 检查deeplink是否存在
        if (TextUtils.isEmpty(deepLink)) {
            
            // 有回调时交给调用方处理，否则直接跳转
            if (clickListener != null) {
                // With a listener present the click is only handed to it; no route is started
                // here.
                clickListener.onAdClicked(adInfo);
            } else {
                UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                        clickInfo.clickMode, clickInfo.requestId, clickInfo.scene);
            }
            return 0;
        }
        
        if (endCardInfo.isInstallable()) {
            // An installable end card opens its URI directly, returning 4 on success or -1 on
            // failure.
            return openUriIntent(context, adInfo, deepLink);
        }

        // 检查安装状态和下载逻辑
        boolean isInstalledLocal = AppInstallChecker.isInstalled(AdContextManager.getInstance().getContext(), pkgName, endCardInfo.getExpireTime());
        // The same direct-download sources as handleIntentClick: clickedFrom 9, 2, 4 or 14.
        boolean isDirectDownload = (clickInfo.clickedFrom == 9
                || clickInfo.clickedFrom == 2
                || clickInfo.clickedFrom == 4
                || clickInfo.clickedFrom == 14);
        boolean shouldDownload = (isDirectDownload
                || AppInstallCache.getInstance().containsPackage(pkgName)
                || isInstalledLocal);

        if (shouldDownload) {
            if (isInstalledLocal) {
                AppInstallCache.getInstance().handleInstalled(adInfo);
            } else if (!AppInstallCache.getInstance().isPackageReady(pkgName)) {
                AppInstallCache.getInstance().startDownload(adInfo, clickInfo.clickedFrom, 0);
            } else {
                int rewardType = adInfo.getRewardType();
                boolean shouldSkipDownload = (!isDirectDownload && rewardType != 0);
                if (shouldSkipDownload) {
                    int templateType = adInfo.getTemplateType();
                    String appName = adInfo.getAppName();
                    
                    if (templateType == 2) {
                        // Template 2, and templates 5, 6 and 12 with no app name, post the
                        // main-thread task with isDialog true. Templates 5, 6 and 12 with an app
                        // name go to the listener or a landing page. Other templates do nothing
                        // here.
                        handleAdClickAsyncWithRun(context, adInfo, endCardInfo, true, clickInfo.clickedFrom);
                    } else if (templateType == 5 ||
                        templateType == 6 || 
                        templateType == 12) {
                        if (TextUtils.isEmpty(appName)) {
                            handleAdClickAsyncWithRun(context, adInfo, endCardInfo, true, clickInfo.clickedFrom);
                        } else {
                            if (clickListener != null) {
                                clickListener.onAdClicked(adInfo);
                            } else {
                                UrlLauncher.routeByClickType(context, adInfo, false, clickInfo.clickUrl, clickInfo.extraParam,
                                        clickInfo.clickMode, clickInfo.requestId, clickInfo.scene);
                            }
                        }
                    }
                } else {
                    // Direct clicks or reward type 0 start the download and report result 0.
                    AppInstallCache.getInstance().startDownload(adInfo, clickInfo.clickedFrom, 0);
                    AdReportUtil.reportAdResult(adInfo, 0, "");
                }
            }
        }

        // 5 is returned after the install and download logic even when no branch above acted.
        return 5;
    }

    /**
     * 将点击区域映射为跳转使用的点击类型，未知时返回-1
     */
    private static int getClickType(int clickArea) {
        // Example: area 1 gives 1 and area 4 gives 3, while areas such as 0 or 2 give -1.
        if (clickArea == 1) {
            return 1;
        }
        if (clickArea == 3) {
            return 2;
        }
        if (clickArea == 4) {
            return 3;
        }
        return -1;
    }
    
    /**
     * 接口：用于处理广告点击和拦截事件
     */
    public interface ClickListener {

        /**
         * 广告点击回调
         */
        void onAdClicked(AdInfo adInfo);
        
        /**
         * 判断是否拦截广告处理
         * @return true表示拦截处理，false表示继续处理
         */
        boolean onAdIntercept(AdInfo adInfo);
    }

}
