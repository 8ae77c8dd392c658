/*
 * Delegates native express ad work to a NativeAdController built in the constructor. Loading, bid
 * results, timeouts and win reports pass straight to the controller. The controller's events come
 * back through adListener, which forwards them to the caller's listener and keeps the ready view
 * in expressView. Errors reported by the controller are routed into this object's notifyError.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.callback.AdErrorCallback;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.NativeAdController;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorInfo;

/**
 *  模版广告实现类
 */
public class NativeExpressAdWrapper extends BaseNativeAd {

    /**
     * Created once in the constructor with this object's context, params and adListener; every
     * public operation here goes through it.
     */
    private final NativeAdController nativeAdController;

    /**
     * Relays controller events; show, click, close and failure go to listener only when it is set,
     * and nothing is forwarded for onAdReady.
     */
    private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdShow(VivoNativeExpressView ad) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(ad);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView ad) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(ad);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView ad) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(ad);
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdFailed(adError);
            }
        }

        @Override
        public void onAdReady(VivoNativeExpressView view) {
            // Stores the ready view in the inherited expressView field instead of notifying the
            // caller.
            expressView = view;
        }

    };

    public NativeExpressAdWrapper(Context context, AdParams adParams) {
        super(context, adParams);
        this.nativeAdController = new NativeAdController(this.context, this.params, adListener);
        // Registered right after the controller is created; without it controller errors would not
        // reach notifyError.
        nativeAdController.setErrorCallback(new AdErrorCallback() {
            @Override
            public void onError(AdErrorInfo errorInfo) {
                notifyError(errorInfo);
            }
        });
    }

    @Override
    public void requestAd() {
        // Checks the context manager, context, params and position id before loading; any failed
        // check reports error 40218 with the SOURCE_VIVO source and never calls the controller.
        if (!AdContextManager.getInstance().isInitialized() || context == null || params == null || TextUtils.isEmpty(params.getPositionId())) {
            notifyError(new AdErrorInfo().setAdSource(ParserBase.AdConfig.SOURCE_VIVO).setErrorCode(40218).setErrorMsg(StringDecoder2.decode(new byte[]{}, 72)).setSuccess(false));
        } else {
            nativeAdController.loadAd();
        }
    }


    @Override
    public void onAdSuccess(@NonNull AdInfo adInfo, long bidPrice) {
        // The second argument is named bidPrice here and forwarded unchanged.
        this.nativeAdController.onAdSuccess(adInfo, bidPrice);
    }

    /**
     * 设置广告超时时间。
     */
    @Override
    public void setAdTimeout(long mBiddingTimeoutMs) {
        this.nativeAdController.setAdTimeout(mBiddingTimeoutMs);
    }

    /**
     * 上报广告竞胜信息
     */
    @Override
    public void reportBid(String token) {
        nativeAdController.reportBid(token);
    }
}
