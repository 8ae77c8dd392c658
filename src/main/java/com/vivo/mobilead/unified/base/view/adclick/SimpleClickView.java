/*
 * Builds a ClickInfo for every click from the coordinates recorded by ClickTrackView, a false flag
 * and the CLICK callback. applyView fills it in from the clicked view, and the info is passed to
 * the listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickTrackView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class SimpleClickView extends ClickTrackView implements S1View{
    private String primaryText = StringDecoder2.decode(new byte[]{ 38 }, 23);
    private String secondaryText = StringDecoder2.decode(new byte[]{ -2 }, 204);
    private String tertiaryText = StringDecoder2.decode(new byte[]{ 51 }, 7);
    public SimpleClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // There is no fallback here: if create or applyView throws, the exception leaves onClick
        // and no click is reported.
        ClickInfo clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, false, AdRequestCallback.CLICK)
                .applyView(clickView);

        if (this.clickListener != null){
            this.clickListener.onClick(clickView,clickInfo);
        }
    }
}
