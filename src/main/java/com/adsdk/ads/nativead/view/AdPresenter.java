package com.adsdk.ads.nativead.view;

/**
 * 广告展示器
 */
public class AdPresenter {
}
