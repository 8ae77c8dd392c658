package com.vivo.ad.nativead;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/** One loaded native ad: its parts for the app's own layout, and registerView to show it and take its clicks. */
public class NativeResponse {
    /** Material modes: images, or a video. */
    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 4;

    private final VivoNativeAd ad;
    private final AdInfo adInfo;

    public NativeResponse(VivoNativeAd ad, AdInfo adInfo) {
        this.ad = ad;
        this.adInfo = adInfo;
    }

    public String getTitle() {
        return adInfo.getTitle();
    }

    public String getDesc() {
        return adInfo.getRewardInfo() != null ? adInfo.getRewardInfo().getContent() : "";
    }

    public String getIconUrl() {
        return adInfo.getIconUrl();
    }

    public String getAdMarkUrl() {
        return adInfo.getLogoUrl();
    }

    public List<String> getImgUrl() {
        List<String> urls = new ArrayList<>();
        if (adInfo.getRewardInfo() != null && !TextUtils.isEmpty(adInfo.getRewardInfo().getImageUrl())) {
            urls.add(adInfo.getRewardInfo().getImageUrl());
        }
        return urls;
    }

    public int getMaterialMode() {
        return adInfo.isVideoType() ? MODE_VIDEO : MODE_IMAGE;
    }

    /** 1 when the ad's app is installed, 0 when it is not (or the ad is no app). */
    public int getAPPStatus() {
        AdAppInfo app = adInfo.getEndCardInfo();
        if (app == null || TextUtils.isEmpty(app.getPackageName())) {
            return 0;
        }
        try {
            ad.getContext().getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        ad.register(this, clickView);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        registerView(container, clickView);
        List<String> videos = adInfo.getUrlList();
        if (videoView != null && videos != null && !videos.isEmpty()) {
            videoView.setVideoUrl(videos.get(0));
        }
    }
}
