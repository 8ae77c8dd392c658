package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Checks on what an ad carries. */
public class AdCheckUtil {

    /** Whether the ad's app-related entries apply: the ad carries an app. */
    public static boolean matchesRule(AdInfo adInfo) {
        return adInfo != null && adInfo.getEndCardInfo() != null;
    }

    /** Whether the ad's source (the platform that serves it) is named on the ad: the ad carries its source's details. */
    public static boolean shouldShowSource(AdInfo adInfo) {
        return adInfo != null && adInfo.getDspInfo() != null;
    }

    /** Whether a card shows the ad's app details (name, version, size): the ad carries an app. */
    public static boolean shouldShowAppInfo(AdInfo adInfo) {
        return matchesRule(adInfo);
    }
}
