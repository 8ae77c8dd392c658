package com.adsdk.ads.nativead;

/**
 * 原生广告视图配置
 */
public class AdConfig {
}
