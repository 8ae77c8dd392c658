package com.vivo.mobilead.unified.base.view.webcomponent;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.web.H5WebViewClient;

/** An ad's H5 page in a web view: set its ad, then startLoad loads the ad's page url. */
public class SmartH5View extends CommonWebView {
    private AdInfo adInfo;
    private String sourceTag;
    private BackUrlInfo backUrlInfo;
    private boolean smartH5;
    private int from;
    private int preloadFlag;
    private WebCallback webCallback;

    public SmartH5View(Context context) {
        super(context, false);
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setAdData(AdInfo adInfo, String sourceTag, BackUrlInfo backUrlInfo, int adSourceType, int sourcePosition) {
        this.adInfo = adInfo;
        this.sourceTag = sourceTag;
        this.backUrlInfo = backUrlInfo;
        if (adInfo != null) {
            setWebViewClient(new H5WebViewClient(getContext(), this, this, adInfo.isBannerType(), false, adInfo));
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void startLoad() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getAppUrl())) {
            loadUrl(adInfo.getAppUrl());
        }
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }
}
