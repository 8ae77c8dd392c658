/*
 * The same click handling as the container variant, but marked with S8View: a click on this
 * ClickableLayout becomes a ClickInfo with the recorded coordinates and the view, sent to the
 * widget listener when present.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class SimpleAdClickFrame extends ClickableLayout implements S8View {
    private String encodedTagA = StringDecoder2.decode(new byte[]{5}, 52);
    private String encodedTagC = StringDecoder.decryptString(new byte[]{}, 208);
    private String encodedTagE = StringDecoder.decryptString(new byte[]{}, 121);


    public SimpleAdClickFrame(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The false flag and CLICK type match the other simple click views; no jump or area data
        // is attached here.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                AdRequestCallback.CLICK).withView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
