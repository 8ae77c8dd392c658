package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/** What a splash ad tells the app: ready (with its view), shown, clicked, skipped, timed out, or failed. */
public interface UnifiedVivoSplashAdListener {
    void onAdReady(View view);

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();

    void onAdFailed(VivoAdError error);
}
