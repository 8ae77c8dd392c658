/*
 * Turns a click on this interstitial view into a ClickInfo carrying the coordinates kept by
 * InterstitialBaseView and the clicked view, then forwards it to the widget click listener if one
 * is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;

public class InterstitialAdClickView extends InterstitialBaseView implements S7View{

    private String encodedTagA = StringDecoder2.decode(new byte[]{120}, 73);
    private String encodedTagD = StringDecoder.decryptString(new byte[]{}, 102);
    private String encodedTagE = StringDecoder.decryptString(new byte[]{}, 64);

    public InterstitialAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built before the listener check and outside any try block, so it runs on every click and
        // any exception from create or withView reaches the caller.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                AdRequestCallback.CLICK).withView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }

}
