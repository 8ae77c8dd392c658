package com.vivo.mobilead.model;

/**
 * The ad server's addresses. The server is not part of this program: the setting {@code mobilead.server}
 * (a system property holding a base URL) points the ad-list requests and the event reports at one.
 */
public class ApiUrls {
    public static String adListUrl = System.getProperty("mobilead.server", "");
    public static String reportUrl = System.getProperty("mobilead.server", "");
}
