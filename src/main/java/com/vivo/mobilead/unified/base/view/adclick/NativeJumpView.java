/*
 * Turns a click on this TouchClickView into a ClickInfo and gives it to the listener if one is
 * registered. The info holds the recorded raw and view-local touch coordinates, a true flag, the
 * CLICK callback, and NativeManager's jump and area data for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchClickView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class NativeJumpView extends TouchClickView implements S2View{
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 156);
    private String secondaryText = StringDecoder2.decode(new byte[]{ -95 }, 149);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 92);
    public NativeJumpView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // This is reported unchanged when the chain below throws an Exception; an Error escapes
        // onClick.
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, true, AdRequestCallback.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(clickView)).setArea(NativeManager.getInstance().getArea(clickView));
        }catch (Exception e){
            // the empty click info is reported when the native lookup fails
        }

        if (this.clickListener != null){
            this.clickListener.onClick(clickView,clickInfo);
        }
    }


}
