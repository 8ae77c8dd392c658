/*
 * A rounded clickable view, shaped by a single corner radius, that reports each click to the
 * widget listener, if one is set, as a ClickInfo with the recorded coordinates and the clicked
 * view.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class SimpleAdClickHolder extends ShapedClickableView implements S7View {
    private String encodedTagA = StringDecoder2.decode(new byte[]{102}, 87);
    private String encodedTagD = StringDecoder2.decode(new byte[]{-86}, 158);
    private String encodedTagE = StringDecoder2.decode(new byte[]{10}, 63);


    /**
     * The radius is passed unchanged to ShapedClickableView.
     */
    public SimpleAdClickHolder(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View v) {
        // Nothing here catches an exception from building the ClickInfo; it propagates out of
        // onClick.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                AdRequestCallback.CLICK).withView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
