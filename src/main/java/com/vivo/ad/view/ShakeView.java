package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The shake interaction of an ad: a hint shown while the phone is listened to; a shake (acceleration beyond gravity
 * by more than SHAKE_LIMIT) is a click of the ad, with the shake's acceleration kept for the report.
 */
public class ShakeView implements SensorEventListener {
    static final float SHAKE_LIMIT = 10f;

    private final AdInfo adInfo;
    private final ADWidgetClickListener clickListener;
    private final InteractionListener interactionListener;
    private final SensorManager sensorManager;
    private final TextView hintView;
    private double shakeX;
    private double shakeY;
    private double shakeDistance;

    public ShakeView(Context context, AdInfo adInfo, ADWidgetClickListener clickListener,
                     InteractionListener interactionListener) {
        this.adInfo = adInfo;
        this.clickListener = clickListener;
        this.interactionListener = interactionListener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        hintView = new TextView(context);
        hintView.setText("Shake");
        hintView.setTextColor(Color.WHITE);
        hintView.setBackgroundColor(0x99000000);
        hintView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(context, 40));
        hintView.setLayoutParams(lp);
        hintView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(ShakeView.this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(ShakeView.this);
                }
            }
        });
    }

    public View getView() {
        return hintView;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (beyondGravity <= SHAKE_LIMIT) {
            return;
        }
        shakeX = x;
        shakeY = y;
        shakeDistance = beyondGravity;
        sensorManager.unregisterListener(this);
        ClickInfo clickInfo = new ClickInfo().withView(hintView);
        if (interactionListener != null) {
            interactionListener.onWidgetClick(hintView, clickInfo);
        } else if (clickListener != null) {
            clickListener.onClick(hintView, clickInfo);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public double getShakeX() {
        return shakeX;
    }

    public double getShakeY() {
        return shakeY;
    }

    public double getShakeDistance() {
        return shakeDistance;
    }
}
