package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;

/** Checks on what an ad carries. */
public class AdCheckUtil {

    /** Whether the ad's app-related entries apply: the ad carries an app. */
    public static boolean matchesRule(AdInfo adInfo) {
        return adInfo != null && adInfo.getEndCardInfo() != null;
    }
}
