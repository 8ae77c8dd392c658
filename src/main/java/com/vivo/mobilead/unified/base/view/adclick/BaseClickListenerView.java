/*
 * Reports a click on this view to the registered listener as a ClickInfo. The ClickInfo holds the
 * inherited touch coordinates, the CLICK callback, primary and secondary values of -1.0, and the
 * jump and area data that NativeManager returns for the clicked view. No click mode is set here.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.ClickBaseView;

public class BaseClickListenerView extends ClickBaseView implements S9View{
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 245);
    private String secondaryText = StringDecoder2.decode(new byte[]{ -54 }, 254);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 116);

    public BaseClickListenerView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // With no listener, onClick returns early, so prepareClick and the NativeManager lookups
        // are skipped too.
        if (this.clickListener == null) {
            return;
        }

        // prepareClick runs with the inherited clickContext before the ClickInfo is built.
        this.prepareClick(this.clickContext);
        ClickInfo clickInfo = new ClickInfo();
        try {
            // handlerJump is evaluated before getArea in this chain. A throw from either one, or
            // from create, leaves the default ClickInfo in place, and catching Throwable covers
            // Errors too.
            clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, true, AdRequestCallback.CLICK)
                    .setSecondaryValue(-1.0).setPrimaryValue(-1.0).setHandlerJump(NativeManager.getInstance().handlerJump(clickView)).setArea(NativeManager.getInstance().getArea(clickView));
        }catch (Throwable e){
            // the empty click info is reported when the native lookup fails
        }


        this.clickListener.onClick(clickView,clickInfo);
    }
}
