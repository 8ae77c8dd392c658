/*
 * Callback for an ImageCache request that carries the AdItemView, AdSource and ImageView given at
 * construction; both the success and error handlers are native.
 */
package com.adsdk.ads.nativead.view;

import android.graphics.Bitmap;
import android.support.util.xotWCLDi;
import android.widget.ImageView;

import com.adsource.AdSource;

import app.cache.ImageCache;

/**
 * 广告图片加载回调
 */
public class AdImageLoadListener implements ImageCache.Listener {
    /** 外部类引用 */
    public final AdItemView adItem;

    /**
     * Final references tie each listener to the single ad source and target view it was created
     * with, so one instance never switches targets.
     */
    public final AdSource adHolder;
    public final ImageView imageView;

    static {
        xotWCLDi.classes2Init0(961);
    }

    /**
     * 构造方法
     *
     * @param adItem    外部类实例
     * @param adHolder  广告来源
     * @param imageView 目标图片视图
     */
    public AdImageLoadListener(AdItemView adItem, AdSource adHolder, ImageView imageView) {
        this.adItem = adItem;
        this.adHolder = adHolder;
        this.imageView = imageView;
    }

    @Override
    public native void onSuccess(String iconUrl, Bitmap bitmap);

    @Override
    public native void onError(String iconUrl, String errorMsg);
}
