package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.ex.zqps.vivo.R;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;

import java.util.Map;

/** What an ad shows, read from its AdInfo. */
public class AdDisplayUtils {

    /** The ad's material: the native config its rtb info gives when it names a material type, else its own. */
    public static AdMaterialInfo getAdByMaterialType(AdInfo adInfo, Integer materialType) {
        if (adInfo == null) {
            return null;
        }
        if (materialType != null && adInfo.getNativeConfig() != null) {
            return adInfo.getNativeConfig();
        }
        return adInfo.getMaterialInfo();
    }

    public static String getPackageName(AdInfo adInfo) {
        AdAppInfo appInfo = adInfo == null ? null : adInfo.getEndCardInfo();
        return appInfo == null ? "" : appInfo.getPackageName();
    }

    public static String getIconUrl(AdInfo adInfo) {
        return adInfo == null ? "" : adInfo.getIconUrl();
    }

    public static String getTitle(AdInfo adInfo) {
        return adInfo == null ? "" : adInfo.getTitle();
    }

    /** The action button's word: open for an installed app, download for an app ad, else view. */
    public static String getButtonText(Context context, AdInfo adInfo) {
        String packageName = getPackageName(adInfo);
        if (!TextUtils.isEmpty(packageName)) {
            return context.getString(UrlLauncher.isPackageInstalled(context, packageName) ? R.string.unified_button_open : R.string.unified_button_download);
        }
        return context.getString(R.string.unified_button_view);
    }

    /** The name of the platform that serves the ad, where the ad names it. */
    public static String getAdSourceName(AdInfo adInfo) {
        return adInfo == null || adInfo.getDspInfo() == null ? "" : adInfo.getDspInfo().getAppName();
    }

    /** Whether the server switched the maker's own features on for this ad. */
    public static boolean canUseVivoFeature(AdConfig config) {
        return config != null && config.isSwitchEnabled();
    }

    /** The report's extension field: for REPORT_EXT, the ad's extra parameter kept for the click trigger. */
    public static String getExtraValue(AdInfo adInfo, AdEventType eventType, AdRequestCallback callback) {
        if (eventType != AdEventType.REPORT_EXT || adInfo == null) {
            return "";
        }
        AdConfig rtbInfo = adInfo.getRtbInfo();
        Map<String, Object> params = rtbInfo == null ? null : rtbInfo.getExtraParams();
        if (params != null && callback != null) {
            Object value = params.get(String.valueOf(callback.getId()));
            if (value instanceof String) {
                return (String) value;
            }
        }
        return "";
    }
}
