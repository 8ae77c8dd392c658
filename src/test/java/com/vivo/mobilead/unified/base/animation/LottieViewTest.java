package com.vivo.mobilead.unified.base.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.unified.base.vaf.ClickListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The template's animation view, made by its builder: a tap on it and, after its delay, a shake click it. */
@RunWith(RobolectricTestRunner.class)
public class LottieViewTest {
    @Test
    public void aTapAndAShakeClickTheAnimation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiskCache.getInstance().initCaches(activity.getApplicationContext());
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        List<String> clicks = new ArrayList<>();

        LottieView lottie = (LottieView) new LottieView.LottieViewBuilder().build(new VafContext(activity), new ViewCache());
        // The attribute names are stripped (all ""), so the first attribute read, the view's type, takes the value:
        // 4, an animation that is tapped and shaken.
        lottie.setAttribute(0, 4);
        lottie.onParseValueFinished(1f);
        lottie.setClickListener(new ClickListener() {
            public void onClick(ViewBase view, boolean autoDownload, String action, int rawX, int rawY, int x, int y) {
                clicks.add("click " + x + "," + y);
            }

            public void onSlideClick(ViewBase view, boolean autoDownload, String action, int actionType,
                                     double range, int rawX, int rawY, int x, int y) {
                clicks.add("slide");
            }
        });
        AdInfo ad = new AdInfo(new JSONObject().put("", new JSONObject().put("", "3")));
        lottie.bindView(ad, null);
        View shown = lottie.getNativeView();
        activity.setContentView(shown, new FrameLayout.LayoutParams(200, 100));
        assertTrue(shown.isShown());
        assertTrue(ad.isClosed());

        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 40, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 32, 41, 0));
        assertEquals(List.of("click 32,41"), clicks);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{20f, 5f, 9.8f}).build());
        assertEquals(List.of("click 32,41", "click 100,50"), clicks);
    }
}
