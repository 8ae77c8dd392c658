/*
 * A click-capturing view that, when a widget click listener is set, prepares the stored click data
 * and then sends that listener a ClickInfo. The ClickInfo holds the touch coordinates plus the
 * tapped view's area and jump result from the shared NativeManager. All constructors chain down to
 * the three-argument form, which hands everything to ClickBaseView.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.ClickBaseView;

public class AdEventView extends ClickBaseView implements S2View {
    private String encodedTagA = StringDecoder2.decode(new byte[]{79}, 126);
    private String encodedTagD = StringDecoder2.decode(new byte[]{-53}, 255);
    private String encodedTagE = StringDecoder2.decode(new byte[]{54}, 3);

    public AdEventView(Context context) {
        this(context, null);
    }

    public AdEventView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AdEventView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, nothing happens at all, not even prepareClick.
        if (this.widgetClickListener != null) {
            prepareClick(this.clickData);
            ClickInfo clickInfo = new ClickInfo();
            try {
                // The assignment happens only after the whole chain succeeds, so if any link
                // throws, the listener receives the blank ClickInfo made on the line above. The
                // true flag here differs from the false passed by the sibling click views.
                clickInfo = ClickInfo.create(this.rawX, this.rawY, this.clickX, this.clickY, true, AdRequestCallback.CLICK).withType(1).withValue(-1.0d).withValue(-1.0d).withArea(NativeManager.getInstance().getArea(v)).withJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable th) {
            }
            this.widgetClickListener.onClick(v, clickInfo);
        }
    }
}
