package com.adsdk.ads.nativead.view;

import android.content.Context;

import com.adsdk.ads.nativead.AdConfig;
import com.adsdk.ads.nativead.base.AbstractAdView;

/**
 * 原生广告视图
 */
public abstract class AdActionView extends AbstractAdView {
    public AdActionView(Context context, AdConfig config) {
        super(context, config);
    }
}
