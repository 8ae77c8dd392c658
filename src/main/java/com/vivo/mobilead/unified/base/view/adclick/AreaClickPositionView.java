/*
 * Turns a click on this view into a ClickInfo and hands it to the registered click listener. The
 * touch coordinates inherited from ClickBaseView are combined with the area and jump data that
 * NativeManager looks up for the clicked view. The click mode is set to 1, and the primary and
 * secondary values are both set to -1.0.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.ClickBaseView;

public class AreaClickPositionView extends ClickBaseView implements S4View{
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 153);
    private String secondaryText = StringDecoder2.decode(new byte[]{ 79 }, 125);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 145);
    public AreaClickPositionView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View clickView) {
        // Without a listener nothing is reported, and prepareClick is not run either.
        if (this.clickListener == null) {
            return;
        }

        // prepareClick runs on the inherited clickContext before the ClickInfo is built, once for
        // each reported click.
        this.prepareClick(this.clickContext);
        ClickInfo clickInfo = new ClickInfo();
        try{
            // If any step of this chain throws, including the NativeManager lookups, the default
            // ClickInfo from the line above is kept. Because Throwable is caught, Errors are
            // swallowed as well.
            clickInfo = ClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, true, AdRequestCallback.CLICK)
                    .setPrimaryValue(-1.0).setSecondaryValue(-1.0).setClickMode(1).setArea(NativeManager.getInstance().getArea(clickView)).setHandlerJump(NativeManager.getInstance().handlerJump(clickView));
        }catch (Throwable e){
            // the empty click info is reported when the native lookup fails
        }


        this.clickListener.onClick(clickView,clickInfo);
    }
}
