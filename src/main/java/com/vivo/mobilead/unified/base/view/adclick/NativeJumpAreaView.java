/*
 * Reports clicks on this AdImageView, which is built with a given style, as a ClickInfo. The info
 * holds the inherited touch coordinates, a false flag, the CLICK callback, and the jump and area
 * data that NativeManager returns for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class NativeJumpAreaView extends AdImageView implements S1View{
    private String primaryText = StringDecoder2.decode(new byte[]{ -4 }, 205);
    private String secondaryText = StringDecoder.decryptString(new byte[]{}, 238);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 186);

    public NativeJumpAreaView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View clickView) {
        // This stays the reported info if create or either lookup throws. Catching Throwable means
        // Errors are swallowed too.
        ClickInfo clickInfo = new ClickInfo();
        try{
            clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, false, AdRequestCallback.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(clickView)).setArea(NativeManager.getInstance().getArea(clickView));
        }catch (Throwable e){
            // the empty click info is reported when the native lookup fails
        }


        // By this point the lookups have already run, even when the listener is null.
        if (this.clickListener != null){
            this.clickListener.onClick(clickView,clickInfo);
        }
    }
}
