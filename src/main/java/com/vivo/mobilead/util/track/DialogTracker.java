package com.vivo.mobilead.util.track;

import com.vivo.ad.model.AdInfo;

/** Follows an ad's dialog: once it is dismissed, its ad counts as closed. */
public class DialogTracker {
    public static void onDismiss(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.setClosed(true);
        }
    }
}
