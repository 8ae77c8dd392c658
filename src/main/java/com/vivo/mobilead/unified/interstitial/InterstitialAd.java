package com.vivo.mobilead.unified.interstitial;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;

/** The interstitial ad format's base. */
public abstract class InterstitialAd extends BaseAd {
    protected InterstitialAd(Context context, AdParams params) {
        super(context, params);
    }
}
