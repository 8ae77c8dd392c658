/*
 * Reports clicks on this BaseAdView to its listener with a ClickInfo. The info is made from the
 * inherited touch coordinates, a true flag and the CLICK callback, and is completed by applyView
 * from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseAdView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class SingleClickView extends BaseAdView implements S6View{
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 255);
    private String secondaryText = StringDecoder.decryptString(new byte[]{}, 109);
    private String tertiaryText = StringDecoder2.decode(new byte[]{ -65 }, 138);
    public SingleClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // The early return skips building the info when no listener would receive it.
        if (clickListener == null) {
            return;
        }
        // There is no try block, so a throw from create or applyView propagates out of onClick.
        ClickInfo clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, true, AdRequestCallback.CLICK)
                .applyView(clickView);

        this.clickListener.onClick(clickView,clickInfo);
    }
}
