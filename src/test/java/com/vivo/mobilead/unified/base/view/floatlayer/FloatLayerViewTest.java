package com.vivo.mobilead.unified.base.view.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.view.helper.ClickHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A floating layer over the ad's video: it replaces the target view for its scene, and a swipe on it clicks. */
@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {

    @Test
    public void layerTakesTheTargetsPlaceAndASwipeOnItClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Keys stripped: scene 0 holds one layer whose one value (5) places it and sizes its ratio.
        JSONObject layer = new JSONObject().put("", new JSONObject().put("", 5));
        JSONObject group = new JSONObject().put("", new JSONArray().put(layer));
        AdInfo ad = new AdInfo(new JSONObject().put("", new JSONArray().put(group)));

        final List<ClickInfo> clicks = new ArrayList<>();
        final List<String> actions = new ArrayList<>();
        FloatLayerView floatView = new FloatLayerView(activity);
        floatView.bind(ad, new ClickHelper(), (v, info) -> clicks.add(info), new FloatLayerView.FloatLayerCallback() {
            public void onSceneChanged(int scene) {
            }

            public void onAction(int count, int type, String source) {
                actions.add("shown " + count);
            }

            public void onEvent(String event, String extend) {
            }
        });
        View target = new View(activity);
        View shown = floatView.fetchView(10, 0, target);
        assertNotNull(shown);
        assertEquals(View.GONE, target.getVisibility());
        shown.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(List.of("shown 1"), actions);

        long now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 50f, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10f, 10f, 0));
        assertEquals(1, clicks.size());
        assertEquals(10, clicks.get(0).y);
        assertEquals(AdRequestCallback.GESTURE.getId(), clicks.get(0).triggerType);
        assertEquals(40.0, floatView.getDistance(), 0.01);
        assertEquals(90.0, floatView.getAngel(), 0.01);
        assertEquals(400.0, floatView.getSpeed(), 0.01);

        // Past the layer's end (its height, 0 here) the layer ends, and the scene has no other.
        assertNull(floatView.fetchView(10, 0, target));
        floatView.finishFloatLayer();
        assertTrue(floatView.getFloatLayerConfigInfo() == null);
    }
}
