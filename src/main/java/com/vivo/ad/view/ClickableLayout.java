package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** A clickable row of an ad that also keeps the lifted touch under the rawX/clickX names its subclasses read. */
public class ClickableLayout extends AdWidgetLayout {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener widgetClickListener;

    public ClickableLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        super.setOnADWidgetClickListener(listener);
        this.widgetClickListener = listener;
    }
}
