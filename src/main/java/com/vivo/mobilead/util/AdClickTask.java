package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.download.AppInstallCache;

/** A click on an app ad that is not installed: its download is asked for. */
public class AdClickTask implements Runnable {
    private final boolean isDialog;
    private final Context context;
    private final AdAppInfo appInfo;
    private final AdInfo adInfo;
    private final int clickedFrom;

    public AdClickTask(boolean isDialog, Context context, AdAppInfo appInfo, AdInfo adInfo, int clickedFrom) {
        this.isDialog = isDialog;
        this.context = context;
        this.appInfo = appInfo;
        this.adInfo = adInfo;
        this.clickedFrom = clickedFrom;
    }

    @Override
    public void run() {
        if (appInfo != null) {
            AppInstallCache.getInstance().startDownload(adInfo, clickedFrom, isDialog ? 1 : 0);
        }
    }
}
