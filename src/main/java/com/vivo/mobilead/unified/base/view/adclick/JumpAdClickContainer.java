/*
 * A styled clickable container that reports each click as a ClickInfo. The ClickInfo holds the
 * recorded coordinates plus the jump result and on-screen area that the NativeManager singleton
 * computes for the clicked view. The style value goes unchanged to StyledClickableView.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class JumpAdClickContainer extends StyledClickableView implements S8View {
    private String encodedTagA = StringDecoder2.decode(new byte[]{-126}, 179);
    private String encodedTagC = StringDecoder2.decode(new byte[]{-22}, 217);
    private String encodedTagE = StringDecoder2.decode(new byte[]{18}, 39);


    public JumpAdClickContainer(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // Only Exception is caught, so an Error escapes; on a caught exception the listener
            // still fires, but with the empty ClickInfo, because the assignment never completes.
            clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false, AdRequestCallback.CLICK).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ex) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
