package com.vivo.mobilead.unified.base.view.adclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ex.zqps.vivo.R;
import com.vivo.mobilead.model.ClickInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad's clickable views hand a tap to their listener with where it was lifted, and the view's area and jump. */
@RunWith(RobolectricTestRunner.class)
public class ClickViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void tap(View view, float x, float y) {
        activity.setContentView(view);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapReachesTheListenerWithItsPositionAreaAndJump() {
        JumpAdClickView view = new JumpAdClickView(activity);
        view.setTag(R.id.unified_click_area, 3);
        view.setTag(R.id.unified_click_jump, 2);
        final ClickInfo[] got = new ClickInfo[1];
        final View[] from = new View[1];
        view.setOnADWidgetClickListener((v, info) -> {
            from[0] = v;
            got[0] = info;
        });
        tap(view, 12f, 34f);
        assertNotNull(got[0]);
        assertSame(view, from[0]);
        assertEquals(12, got[0].x);
        assertEquals(34, got[0].y);
        assertEquals(3, got[0].area);
        assertEquals(2, got[0].jumpType);
    }

    @Test
    public void untaggedViewGivesNoAreaAndTheTouchNamesOfItsBase() {
        // BaseClickListenerView reads the touchX/touchY names of ClickBaseView.
        BaseClickListenerView view = new BaseClickListenerView(activity);
        final ClickInfo[] got = new ClickInfo[1];
        view.setOnADWidgetClickListener((v, info) -> got[0] = info);
        tap(view, 5f, 6f);
        assertNotNull(got[0]);
        assertEquals(5, got[0].x);
        assertEquals(6, got[0].y);
        assertEquals(-1, got[0].area);
        assertEquals(-1, got[0].jumpType);
    }
}
