/*
 * Web view subclass for light components. Once it has a listener, it exposes a JsBridge to page
 * scripts. Once it has an ad, it installs an H5WebViewClient that, on a load error, reports the
 * ad's status together with the request id.
 */
package com.vivo.mobilead.unified.base.view.webcomponent;

import app.strings.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ComponentListener;
import com.vivo.mobilead.unified.base.callback.JsBridge;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.web.H5WebViewClient;

public class H5ComponentView extends CommonWebView implements S9View {

    private ComponentListener callback;
    private AdInfo adModel;
    private String bridgeName = StringDecoder.decryptString(new byte[]{},67);
    private String tagName = StringDecoder.decryptString(new byte[]{},47);
    private String paramName = StringDecoder.decryptString(new byte[]{},218);

    public H5ComponentView(Context context) {
        super(context, false);
        initView();
    }

    /**
     * Static accessor used by the anonymous client in loadAd to read adModel.
     */
    public static /* synthetic */ AdInfo getAdModel(H5ComponentView h5View) { return h5View.adModel;}

    public void setLightComponentsListener(ComponentListener callback){
        this.callback = callback;
        // The bridge is registered only for a non-null listener; a null listener leaves any
        // earlier bridge in place.
        if (this.callback!=null){
            addJavascriptInterface(new JsBridge(getContext(),this,this.callback),StringDecoder.decryptString(new byte[]{},217));
        }
    }

    private void initView(){
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void loadAd(AdInfo adModel, String reqId) {
        this.adModel = adModel;
        // A null ad is still stored, but the method returns before a client is set.
        if (this.adModel==null){
            return;
        }
        AdConfig adConfig = adModel.getRtbInfo();
        if (adConfig!=null){
            // Copies the config flag into the inherited isCookieAccess field; without a config the
            // field keeps its previous value.
            isCookieAccess = adConfig.isFullScreen();
        }
        setWebViewClient(new H5WebViewClient(getContext(), this, this, adModel.isBannerType(), false, adModel){
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // The superclass handling runs first, then status 1 is reported for the request id
                // captured when loadAd was called.
                super.onReceivedError(webView, i, s, s1);
                AdReportUtil.reportAdStatus(H5ComponentView.getAdModel(H5ComponentView.this),reqId,1);
            }
        });
    }
}
