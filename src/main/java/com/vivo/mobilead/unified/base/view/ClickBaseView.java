package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdDisplayUtils;

/**
 * An ad's action button (a text). It keeps where the last touch was lifted, under both names its subclasses read,
 * and the data of the click being made (clickData, also read as clickContext).
 */
public class ClickBaseView extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    protected ADWidgetClickListener widgetClickListener;
    protected ADWidgetClickListener clickListener;
    protected Object clickData;
    protected Object clickContext;
    private AdInfo adInfo;

    public ClickBaseView(Context context) {
        this(context, null, 0);
    }

    public ClickBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            rawX = touchRawX = (int) event.getRawX();
            rawY = touchRawY = (int) event.getRawY();
            clickX = touchX = (int) event.getX();
            clickY = touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.widgetClickListener = listener;
        this.clickListener = listener;
    }

    /** Keeps the data of the click being made under both of its names. */
    protected void prepareClick(Object data) {
        this.clickData = data;
        this.clickContext = data;
    }

    /** Shows the action word for the ad (open, download or view). */
    public void setText(AdInfo adInfo) {
        this.adInfo = adInfo;
        setText(AdDisplayUtils.getButtonText(getContext(), adInfo));
    }

    /** Shows the action word again: the ad's app may have been installed meanwhile. */
    public void refresh() {
        if (adInfo != null) {
            setText(adInfo);
        }
    }

    /** The button's text while the ad's app installs. */
    public void setInstallText(String text) {
        setText(text);
    }

    @Override
    public void onClick(View view) {
    }
}
