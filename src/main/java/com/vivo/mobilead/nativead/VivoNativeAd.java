package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

/**
 * A native ad: the app lays out the ad's parts itself (NativeResponse) and registers its view, which reports the
 * show; a tap on the registered view goes to the click path.
 */
public class VivoNativeAd extends BaseAd {
    static final int AD_TYPE = 5;

    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, new AdParams.Builder(params.getPositionId()).build());
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return AD_TYPE;
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
    }

    @Override
    protected void onAdLoaded(AdInfo adInfo) {
        listener.onADLoaded(Collections.singletonList(new NativeResponse(this, adInfo)));
    }

    /** Called by NativeResponse.registerView: the ad is on screen and its view takes clicks. */
    public void register(final NativeResponse response, View clickView) {
        reportShow();
        listener.onAdShow(response);
        bindClick(clickView, () -> listener.onClick(response));
    }
}
