package com.vivo.mobilead.unified.banner;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;

/** The banner ad format's base. */
public abstract class BannerAd extends BaseAd {
    protected BannerAd(Context context, AdParams params) {
        super(context, params);
    }
}
