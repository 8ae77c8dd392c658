package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Listens for shakes of the phone: after its delay it reads the accelerometer, and an acceleration beyond gravity of
 * at least minMove (m/s²) is a shake, told to its listener at most once an interval.
 */
public class ShakeManager implements SensorEventListener {
    /** Who a shake is told to, with its x and y acceleration and its strength beyond gravity. */
    public interface ShakeListener {
        void onShake(double x, double y, double strength);
    }

    private final SensorManager sensorManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable register = this::register;
    private long delayMillis;
    private long intervalMillis;
    private float clickRadius;
    private float clickTouchSlop;
    private float minMove;
    private float maxMove;
    private long lastShake;
    private ShakeListener shakeListener;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /** The tap radius and slop of the view shaken (px), kept for its listener. */
    public void setClickRadius(float clickRadius) {
        this.clickRadius = clickRadius;
    }

    public void setClickTouchSlop(float clickTouchSlop) {
        this.clickTouchSlop = clickTouchSlop;
    }

    public float getClickRadius() {
        return clickRadius;
    }

    public float getClickTouchSlop() {
        return clickTouchSlop;
    }

    public void setMinMove(float minMove) {
        this.minMove = minMove;
    }

    /** A reading stronger than this (m/s² beyond gravity) is a knock, not a shake; 0 or less: no limit. */
    public void setMaxMove(float maxMove) {
        this.maxMove = maxMove;
    }

    public void setShakeListener(ShakeListener listener) {
        this.shakeListener = listener;
    }

    public void startShake() {
        handler.removeCallbacks(register);
        handler.postDelayed(register, delayMillis);
    }

    public void stopShake() {
        handler.removeCallbacks(register);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private void register() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double strength = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.uptimeMillis();
        boolean tooStrong = maxMove > minMove && strength > maxMove;
        if (strength < minMove || tooStrong || now - lastShake < intervalMillis && lastShake != 0) {
            return;
        }
        lastShake = now;
        if (shakeListener != null) {
            shakeListener.onShake(x, y, strength);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
