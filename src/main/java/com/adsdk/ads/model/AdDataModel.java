package com.adsdk.ads.model;

/**
 * 广告数据
 */
public class AdDataModel {
}
