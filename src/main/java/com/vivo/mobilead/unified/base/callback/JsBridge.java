package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/** The object an H5 component's page reaches through addJavascriptInterface; it hands on to the component's listener. */
public class JsBridge {
    private final Context context;
    private final WebView webView;
    private final ComponentListener listener;

    public JsBridge(Context context, WebView webView, ComponentListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
