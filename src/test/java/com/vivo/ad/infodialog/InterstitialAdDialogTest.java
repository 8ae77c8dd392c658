package com.vivo.ad.infodialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.badge.AdBadgeView;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.ShakeDistanceView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.view.interaction.InteractionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The interstitial dialog's interactions: a shake, a slide on its image and a tap on its ad mark. (The dialog
 * itself parses stripped colours ("") while it lays out, so it cannot be built at run time.)
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private static AdInfo ad() throws Exception {
        return new AdInfo(new JSONObject().put("", new JSONObject().put("", "3")));
    }

    @Test
    public void aShakeClicksWithItsAcceleration() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakeView shake = new ShakeView(activity, ad(), null, new InteractionListener() {
            public void onWidgetClick(View view, ClickInfo clickInfo) {
                clicks.add("shake");
            }

            public void openInfoDialog(ClickInfo clickInfo) {
            }
        });
        activity.setContentView(shake.getView());
        assertTrue(shake.getView().isShown());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{1f, 0f, 9.8f}).build());
        assertEquals(List.of(), clicks);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{18f, 6f, 9.8f}).build());
        assertEquals(List.of("shake"), clicks);
        assertEquals(18.0, shake.getShakeX(), 0.01);
        assertTrue(shake.getShakeDistance() > 10);
    }

    @Test
    public void onlyASlideBeyondItsThresholdClicks() {
        ShakeDistanceView image = new ShakeDistanceView(activity);
        image.setDistanceThreshold(10);
        image.setOnADWidgetClickListener((v, info) -> clicks.add("slide " + info.x + "," + info.y));
        activity.setContentView(image, new FrameLayout.LayoutParams(400, 400));
        slide(image, 100, 100, 105, 100);
        slide(image, 100, 100, 100, 200);
        assertEquals(List.of("slide 100,200"), clicks);
        assertEquals(100.0, image.getDistance(), 0.01);
    }

    private static void slide(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void aTapOnTheAdMarkOpensItsTags() throws Exception {
        AdBadgeView mark = new AdBadgeView.Builder(activity, ad(), "pos")
                .setOnShowListener(d -> clicks.add("tags shown"))
                .setOnDismissListener(d -> clicks.add("tags gone")).build();
        activity.setContentView(mark);
        mark.performClick();
        AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tags.isShowing());
        tags.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("tags shown", "tags gone"), clicks);
    }
}
