/*
 * A web view type that adds nothing but the S5View interface; its one constructor passes the
 * context and the carousel-style flag straight to CommonWebView, which supplies all behavior.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class AdWebView  extends CommonWebView implements S5View {
    private String encodedTagB = StringDecoder2.decode(new byte[]{10}, 56);
    private String encodedTagD = StringDecoder2.decode(new byte[]{6}, 50);
    private String encodedTagE = StringDecoder2.decode(new byte[]{-53}, 254);


    public AdWebView(Context context, boolean isCarouselStyle) {
        super(context,isCarouselStyle);
    }

}
