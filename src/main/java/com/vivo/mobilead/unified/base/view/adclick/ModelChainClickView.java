/*
 * Forwards each click to the listener inherited from ClickRecordView. The ClickInfo is built field
 * by field from the recorded touch coordinates, a true flag and the CLICK callback, then completed
 * by applyView from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRecordView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ModelChainClickView extends ClickRecordView implements S9View{
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 99);
    private String secondaryText = StringDecoder2.decode(new byte[]{ -111 }, 165);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 232);

    public ModelChainClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // Uses setters on a fresh ClickInfo instead of the create factory. There is no try block,
        // so a throw from applyView propagates to the caller.
        ClickInfo clickInfo = new ClickInfo().setRawX(this.touchRawX).setRawY(this.touchRawY)
                .setX(this.touchX).setY(this.touchY).setFlag(true).setRequestCallback(AdRequestCallback.CLICK).applyView(clickView);

        if (this.clickListener != null){
            this.clickListener.onClick(clickView,clickInfo);
        }

    }
}
