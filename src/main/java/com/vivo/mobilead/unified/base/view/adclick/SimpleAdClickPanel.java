/*
 * A styled clickable panel that takes a style value for StyledClickableView and turns each click
 * into a ClickInfo with the recorded coordinates and the clicked view. It forwards that ClickInfo
 * to the widget listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class SimpleAdClickPanel extends StyledClickableView implements S7View {
    private String encodedTagA = StringDecoder2.decode(new byte[]{117}, 68);
    private String encodedTagD = StringDecoder.decryptString(new byte[]{}, 128);
    private String encodedTagE = StringDecoder.decryptString(new byte[]{}, 55);

    public SimpleAdClickPanel(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        // Unlike the jump variants, this carries the view itself rather than NativeManager's jump
        // and area data.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                AdRequestCallback.CLICK).withView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
