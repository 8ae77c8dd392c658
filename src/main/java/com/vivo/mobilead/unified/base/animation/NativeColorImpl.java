package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.view.View;

/** The Android view of a template colour block: one colour at an opacity. */
public class NativeColorImpl extends View {
    public NativeColorImpl(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }
}
