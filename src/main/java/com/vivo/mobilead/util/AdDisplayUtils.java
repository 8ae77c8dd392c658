package com.vivo.mobilead.util;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterialInfo;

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
}
