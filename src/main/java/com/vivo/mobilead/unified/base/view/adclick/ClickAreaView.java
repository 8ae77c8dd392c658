/*
 * Builds a ClickInfo for each click from the inherited touch coordinates, a false flag and the
 * CLICK callback. applyView then fills it in from the clicked view, and the result goes to the
 * listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickAreaView extends AdWidgetLayout implements S1View {
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 229);
    private String secondaryText = StringDecoder2.decode(new byte[]{ -36 }, 238);
    private String tertiaryText = StringDecoder2.decode(new byte[]{ -24 }, 220);
    public ClickAreaView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // There is no try block here: an exception from create or applyView leaves onClick instead
        // of falling back to a default ClickInfo.
        ClickInfo clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, false, AdRequestCallback.CLICK)
                .applyView(clickView);

        // The info is built even when no listener is set, and is then dropped.
        if (this.clickListener != null){
            this.clickListener.onClick(clickView,clickInfo);
        }
    }
}
