package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

/** The ad SDK's WebView: JavaScript and DOM storage on; third-party cookies follow isCookieAccess once a page loads. */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;

    public CommonWebView(Context context, boolean cookieAccess) {
        super(context);
        this.isCookieAccess = cookieAccess;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }
}
