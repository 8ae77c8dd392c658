package com.vivo.mobilead.model;

/** The SDK config's address: the ad server's (the setting {@code mobilead.server}, see ApiUrls). */
public class AdUrls {
    public static String AD_CONFIG_URL = System.getProperty("mobilead.server", "");
}
