package com.adsdk.ads.model;

/**
 * 广告请求
 */
public class AdRequest {
}
