package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdRatioInfo;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.helper.ClickHelper;

/**
 * One floating layer over an ad's video: the layer's text placed where its config says (dp scaled by density), which
 * a swipe on it clicks. It keeps the last swipe's angle (degrees), distance (px) and speed (px/s).
 */
public class FloatLayerMotion {
    private final RelativeLayout floatLayer;
    private double angle;
    private double distance;
    private double speed;
    private float downX;
    private float downY;
    private long downTime;

    public FloatLayerMotion(Context context, final AdInfo adInfo, float density, final ADWidgetClickListener listener,
                            AdVideoInfo config, final ClickHelper clickHelper) {
        AdRatioInfo place = config.getRatioInfo() != null ? config.getRatioInfo() : config.getImageInfo();
        floatLayer = new RelativeLayout(context);
        TextView text = new TextView(context);
        text.setText(config.getTitle());
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x99000000);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (place != null) {
            lp.leftMargin = (int) (place.getMarginLeft() * density);
            lp.topMargin = (int) (place.getMarginTop() * density);
        }
        floatLayer.addView(text, lp);
        floatLayer.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                double dx = event.getX() - downX;
                double dy = event.getY() - downY;
                distance = Math.hypot(dx, dy);
                angle = Math.toDegrees(Math.atan2(-dy, dx));
                long ms = Math.max(event.getEventTime() - downTime, 1);
                speed = distance * 1000d / ms;
                if (listener != null && clickHelper != null) {
                    listener.onClick(v, clickHelper.gestureClick(v, (int) event.getRawX(), (int) event.getRawY(),
                            (int) event.getX(), (int) event.getY()));
                }
                return true;
            }
            return false;
        });
    }

    public RelativeLayout getFloatLayer() {
        return floatLayer;
    }

    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    public void release() {
        floatLayer.setOnTouchListener(null);
        if (floatLayer.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) floatLayer.getParent()).removeView(floatLayer);
        }
    }
}
