/*
 * A styled clickable layout marked with S3View whose clicks become a ClickInfo with the recorded
 * coordinates, NativeManager's jump result and the view's area. That ClickInfo is handed to the
 * widget listener if one is present.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class JumpAdClickLayout extends StyledClickableView implements S3View {
    private String encodedTagC = StringDecoder2.decode(new byte[]{-15}, 194);
    private String encodedTagD = StringDecoder.decryptString(new byte[]{}, 71);
    private String encodedTagE = StringDecoder2.decode(new byte[]{-85}, 158);


    public JumpAdClickLayout(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // Unlike the Exception-only catches in the container, holder and view variants, any
            // Throwable is swallowed here, so even an Error ends in the empty ClickInfo being
            // delivered instead of leaving onClick.
            clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false, AdRequestCallback.CLICK).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable th) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
