/*
 * A plain ClickableView marked with S3View whose clicks become a ClickInfo with the inherited raw
 * and local coordinates and the clicked view, delivered to the widget listener when one is
 * present.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import android.content.Context;
import android.view.View;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class SimpleAdClickView extends ClickableView implements S3View {
    private String encodedTagC = StringDecoder2.decode(new byte[]{90}, 105);
    private String encodedTagD = StringDecoder.decryptString(new byte[]{}, 146);
    private String encodedTagE = StringDecoder2.decode(new byte[]{63}, 10);


    public SimpleAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Raw screen coordinates come first, then the view-local ones; there is no try block, so
        // errors propagate to the caller.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                AdRequestCallback.CLICK).withView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
