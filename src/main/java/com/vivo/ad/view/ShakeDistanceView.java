package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;

/** An ad image that takes a slide: a slide longer than its threshold (dp) is a click, with where it was lifted. */
public class ShakeDistanceView extends ImageView {
    private float distanceThreshold;
    private float downX;
    private float downY;
    private double distance;
    private ADWidgetClickListener clickListener;

    public ShakeDistanceView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDistanceThreshold(float dp) {
        this.distanceThreshold = dp;
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** The last slide's length, in px. */
    public double getDistance() {
        return distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                distance = Math.hypot(event.getX() - downX, event.getY() - downY);
                if (distance >= DensityUtils.dp2px(getContext(), distanceThreshold) && clickListener != null) {
                    clickListener.onClick(this, ClickInfo.create((int) event.getRawX(), (int) event.getRawY(),
                            (int) event.getX(), (int) event.getY(), false, AdRequestCallback.GESTURE).withView(this));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
