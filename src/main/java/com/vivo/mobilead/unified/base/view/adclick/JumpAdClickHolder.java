/*
 * A rounded clickable view, built with either one corner radius or a per-corner radius array, that
 * reports clicks like the other jump click views. Each click's coordinates, plus NativeManager's
 * jump and area for the view, go to the widget listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickableView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class JumpAdClickHolder extends ShapedClickableView implements S8View {
    private String encodedTagA;
    private String encodedTagC;
    private String encodedTagE;


    /**
     * The tag fields have no initializers, so they stay null while the ShapedClickableView
     * constructor runs and are set only in this body after super returns.
     */
    public JumpAdClickHolder(Context context, int radius) {
        super(context, radius);
        this.encodedTagA = StringDecoder.decryptString(new byte[]{}, 150);
        this.encodedTagC = StringDecoder2.decode(new byte[]{-109}, 160);
        this.encodedTagE = StringDecoder.decryptString(new byte[]{}, 179);
    }

    public JumpAdClickHolder(Context context, float[] radii) {
        super(context, radii);
        this.encodedTagA = StringDecoder2.decode(new byte[]{48}, 1);
        this.encodedTagC = StringDecoder2.decode(new byte[]{43}, 24);
        this.encodedTagE = StringDecoder2.decode(new byte[]{-116}, 185);
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // If create, handlerJump or getArea throws an Exception, the listener gets the default
            // ClickInfo rather than a partly built one.
            clickInfo = ClickInfo.create(rawX, rawY, clickX, clickY, false,
                    AdRequestCallback.CLICK).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ex) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, clickInfo);
        }
    }
}
