package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.ActivityStateManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    public static class TrackedActivity extends Activity {
    }

    public static class OtherActivity extends Activity {
    }

    /** The SDK starts once per process; each Robolectric test has its own Application, so start it afresh. */
    static Application freshSdk() throws Exception {
        Field field = AdContextManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        AdContextManager.getInstance().init(app, "app-1", null);
        return app;
    }

    static byte[] png(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void initStartsCachesDeviceDataAndActivityTracker() throws Exception {
        Application app = freshSdk();
        assertTrue(AdContextManager.getInstance().isInitialized());
        assertEquals("app-1", AdContextManager.getInstance().getAppId());
        assertEquals(app.getPackageName(), DeviceUtils.getPackageName());

        DiskCache cache = DiskCache.getInstance();
        assertTrue(cache.putMain("http://127.0.0.1/a.png", new ByteArrayInputStream(png(4, 3))));
        assertTrue(cache.hasMain("http://127.0.0.1/a.png"));

        ActivityController<TrackedActivity> controller = Robolectric.buildActivity(TrackedActivity.class).setup();
        assertEquals("TrackedActivity", ActivityTracker.getInstance().getTopActivityName());
        assertTrue(ActivityStateManager.getInstance().isForeground());
        controller.pause();
        assertFalse(ActivityStateManager.getInstance().isForeground());
        controller.stop().destroy();
        assertFalse(ActivityTracker.getInstance().getActivityStack().contains("TrackedActivity"));
    }

    @Test
    public void aSecondInstanceAboveAnotherScreenSendsTheAppToTheBackgroundWhenItPauses() throws Exception {
        freshSdk();
        ActivityController<TrackedActivity> first = Robolectric.buildActivity(TrackedActivity.class).setup();
        ActivityController<OtherActivity> other = Robolectric.buildActivity(OtherActivity.class).setup();
        ActivityController<TrackedActivity> second = Robolectric.buildActivity(TrackedActivity.class).setup();
        second.pause();
        assertFalse(ActivityStateManager.getInstance().isForeground());
        second.stop().destroy();
        other.pause().stop().destroy();
        first.pause().stop().destroy();
        assertFalse(ActivityTracker.getInstance().getActivityStack().contains("TrackedActivity"));
    }

    @Test
    public void gameStartStartsTheSdk() throws Exception {
        Field field = AdContextManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        app.permission.Consent.given();
        ActivityController<com.ralvoza.GameActivity> game = Robolectric.buildActivity(com.ralvoza.GameActivity.class).setup();
        assertTrue(AdContextManager.getInstance().isInitialized());
        assertEquals(RuntimeEnvironment.getApplication(), AdContextManager.getInstance().getContext());
        game.pause().stop().destroy();
    }

    @Test
    public void secondInitKeepsTheFirstContextButTakesAnAppId() throws Exception {
        Application app = freshSdk();
        AdContextManager.getInstance().init(app, "app-2", null);
        assertEquals("app-2", AdContextManager.getInstance().getAppId());
        assertNotNull(AdContextManager.getInstance().getContext());
        assertEquals(1, AdContextManager.getInstance().getState());
    }
}
