package com.adsdk.ads.nativead.view;

import android.content.Context;

import com.adsdk.ads.nativead.AdConfig;
import com.adsdk.ads.nativead.base.AbstractAdView;

/**
 * 原生广告视图
 */
public abstract class CountdownAdView extends AbstractAdView {
    public CountdownAdView(Context context, AdConfig config) {
        super(context, config);
    }
}
