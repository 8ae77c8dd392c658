package com.adsource;

/**
 * 广告来源
 */
public class AdSource {
}
