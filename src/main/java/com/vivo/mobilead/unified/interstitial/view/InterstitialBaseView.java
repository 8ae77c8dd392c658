package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** The clickable frame of an interstitial ad. It keeps where the last touch was lifted; subclasses make the click from it in onClick. */
public class InterstitialBaseView extends RelativeLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener widgetClickListener;

    public InterstitialBaseView(Context context) {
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
