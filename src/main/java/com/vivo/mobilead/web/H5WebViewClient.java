package com.vivo.mobilead.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import com.vivo.ad.model.AdInfo;

/** WebViewClient of an ad's H5 page; keeps the ad and its view for its subclasses. */
public class H5WebViewClient extends WebViewClient {
    /** URL schemes of apps, and the package that opens each. */
    public static final HashMap<String, String> schemePackageMap = new HashMap<>();
    protected final Context context;
    protected final WebView webView;
    protected final View adView;
    protected final boolean isBanner;
    protected final boolean autoClick;
    protected final AdInfo adInfo;

    public H5WebViewClient(Context context, WebView webView, View adView, boolean isBanner, boolean autoClick, AdInfo adInfo) {
        this.context = context;
        this.webView = webView;
        this.adView = adView;
        this.isBanner = isBanner;
        this.autoClick = autoClick;
        this.adInfo = adInfo;
    }
}
