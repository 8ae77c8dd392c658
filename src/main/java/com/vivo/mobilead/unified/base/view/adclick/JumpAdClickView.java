/*
 * A plain clickable view marked with S8View; each click is packaged with its raw and local
 * coordinates and the jump result and area from NativeManager, then passed to the widget listener
 * when one is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class JumpAdClickView extends ClickableView implements S8View {
    private String encodedTagA = StringDecoder.decryptString(new byte[]{}, 117);
    private String encodedTagC = StringDecoder2.decode(new byte[]{-17}, 220);
    private String encodedTagE = StringDecoder2.decode(new byte[]{126}, 75);


    public JumpAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // The ClickInfo is computed even when no listener is set, so NativeManager is queried
            // on every click; only an Exception is caught, and that case leaves the blank
            // ClickInfo.
            clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false, AdRequestCallback.CLICK).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ex) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
