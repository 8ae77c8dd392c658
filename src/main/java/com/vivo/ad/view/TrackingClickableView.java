package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** A clickable frame of an ad. It keeps where the last touch was lifted; subclasses make the click from it in onClick. */
public class TrackingClickableView extends FrameLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener widgetClickListener;

    public TrackingClickableView(Context context) {
        super(context);
        setOnClickListener(this);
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

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }
}
