/*
 * A ClickableLayout marked with S7View that converts each click into a ClickInfo holding the
 * stored coordinates and the clicked view, then passes it to the widget listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class SimpleAdClickContainer extends ClickableLayout implements S7View {
    private String encodedTagD = StringDecoder.decryptString(new byte[]{}, 144);
    private String encodedTagE = StringDecoder2.decode(new byte[]{114}, 71);
    private String encodedTagA = StringDecoder.decryptString(new byte[]{}, 163);


    public SimpleAdClickContainer(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Created before the null check, so a click with no listener still builds the object and
        // then drops it.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                AdRequestCallback.CLICK).withView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
