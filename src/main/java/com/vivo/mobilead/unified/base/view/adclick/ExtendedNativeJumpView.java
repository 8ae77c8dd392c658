/*
 * Converts a click into a ClickInfo and passes it to the listener inherited from TouchClickView.
 * The info combines the recorded raw and view-local touch coordinates, a true flag and the CLICK
 * callback. It adds the jump handling and area that NativeManager derives from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.TouchClickView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ExtendedNativeJumpView extends TouchClickView implements S9View {
    private String primaryText = StringDecoder2.decode(new byte[]{ 62 }, 12);
    private String secondaryText = StringDecoder2.decode(new byte[]{ 23 }, 35);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 211);
    /**
     * The three constructors chain down to the three-argument one, so a view built from code gets
     * a null AttributeSet and a defStyleAttr of 0.
     */
    public ExtendedNativeJumpView(Context context) {
        this(context, null);
    }

    public ExtendedNativeJumpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedNativeJumpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View clickView) {
        // This is the fallback reported when create or a NativeManager lookup throws an Exception.
        // An Error is not caught here.
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo
                    .create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, true, AdRequestCallback.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(clickView))
                    .setArea(NativeManager.getInstance().getArea(clickView));
        } catch (Exception e) {
            // the empty click info is reported when the native lookup fails
        }

        // The listener is checked only after the info is built, so the lookups happen even when
        // nobody is listening.
        if (this.clickListener != null) {
            this.clickListener.onClick(clickView, clickInfo);
        }
    }
}
