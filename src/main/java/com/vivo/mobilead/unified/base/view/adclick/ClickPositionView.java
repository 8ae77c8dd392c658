/*
 * Sends each click on this BaseAdView subclass to its listener as a ClickInfo. The ClickInfo
 * carries the inherited raw and view-local touch coordinates, the CLICK callback, primary and
 * secondary values of -1.0, and the jump and area data that NativeManager gives for the clicked
 * view. No prepareClick step runs before the info is built.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseAdView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickPositionView extends BaseAdView implements S9View{
    private String primaryText = StringDecoder2.decode(new byte[]{ -63 }, 243);
    private String secondaryText = StringDecoder2.decode(new byte[]{ 68 }, 112);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 84);

    public ClickPositionView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // Returning early when no listener is set avoids the NativeManager lookups entirely.
        if (clickListener == null) {
            return;
        }

        ClickInfo clickInfo = new ClickInfo();
        try {
            // A throw anywhere in this chain leaves the default ClickInfo to be reported. Errors
            // are included, since Throwable is caught.
            clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, true, AdRequestCallback.CLICK)
                    .setSecondaryValue(-1.0).setPrimaryValue(-1.0).setHandlerJump(NativeManager.getInstance().handlerJump(clickView)).setArea(NativeManager.getInstance().getArea(clickView));
        }catch (Throwable e){
            // the empty click info is reported when the native lookup fails
        }


        this.clickListener.onClick(clickView,clickInfo);
    }
}
