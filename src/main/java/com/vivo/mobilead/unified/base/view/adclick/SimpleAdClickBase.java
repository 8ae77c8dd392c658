/*
 * A tracking clickable view that, on each click, wraps the coordinates recorded by
 * TrackingClickableView and the clicked view into a ClickInfo. It forwards that ClickInfo to the
 * widget listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TrackingClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class SimpleAdClickBase extends TrackingClickableView implements S8View {
    private String encodedTagA = StringDecoder.decryptString(new byte[]{}, 242);
    private String encodedTagC = StringDecoder2.decode(new byte[]{-114}, 189);
    private String encodedTagE = StringDecoder.decryptString(new byte[]{}, 180);


    public SimpleAdClickBase(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No NativeManager lookups and no try block: the view itself travels with the ClickInfo,
        // and any exception from create reaches the caller.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                AdRequestCallback.CLICK).withView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
