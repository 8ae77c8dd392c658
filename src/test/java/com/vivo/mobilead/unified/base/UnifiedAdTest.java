package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The public ad formats: an ad from the server's JSON shows in its view, clicks, closes, skips and errors reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedAdTest {
    private final List<String> events = new ArrayList<>();
    private Application app;
    private ActivityController<Activity> controller;
    private Activity activity;
    private View readyView;
    private VivoAdError error;

    @Before
    public void setUp() throws Exception {
        Field field = AdContextManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        app = RuntimeEnvironment.getApplication();
        AdContextManager.getInstance().init(app, "app-1", null);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The SDK's activity tracker is one for the whole run: leave no activity of this test on it.
        controller.pause().stop().destroy();
    }

    /** An ad as the server sends it; its keys are stripped (all ""), so its one value is every field: a landing page ad of 1 s. */
    private static List<AdInfo> serverAds() throws Exception {
        return Collections.singletonList(new AdInfo(new JSONObject().put("", 1)));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 7f, 9f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 7f, 9f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLandingPageOpened() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
    }

    private UnifiedVivoSplashAd splash() {
        return new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                readyView = view;
                events.add("ready");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeover");
            }

            @Override
            public void onAdFailed(VivoAdError e) {
                error = e;
                events.add("failed");
            }
        }, new AdParams.Builder("splash-pos").setFetchTimeout(3000).build());
    }

    @Test
    public void splashShowsClicksAndTimesOut() throws Exception {
        UnifiedVivoSplashAd ad = splash();
        ad.deliver(serverAds());
        assertEquals(Collections.singletonList("ready"), events);
        activity.setContentView(readyView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show", events.get(1));
        ViewGroup frame = (ViewGroup) readyView;
        assertTrue(frame.getChildAt(0) instanceof ImageView);
        TextView skip = (TextView) frame.getChildAt(1);
        assertEquals("Skip 1", skip.getText().toString());

        tap(frame.getChildAt(0));
        assertEquals("click", events.get(2));
        assertLandingPageOpened();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("timeover", events.get(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(4, events.size());
    }

    @Test
    public void splashShowsTheAdsImage() throws Exception {
        String url = "http://127.0.0.1/splash.png";
        Bitmap png = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, out);
        assertTrue(DiskCache.getInstance().putMain(url, new ByteArrayInputStream(out.toByteArray())));
        UnifiedVivoSplashAd ad = splash();
        // Keys stripped: the ad's one object is its material, whose one value is the image url.
        ad.deliver(Collections.singletonList(new AdInfo(new JSONObject().put("", new JSONObject().put("", url)))));
        ImageView image = (ImageView) ((ViewGroup) readyView).getChildAt(0);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        assertEquals(6, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void skipEndsTheSplashOnce() throws Exception {
        UnifiedVivoSplashAd ad = splash();
        ad.deliver(serverAds());
        activity.setContentView(readyView);
        ((ViewGroup) readyView).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("ready", "show", "skip"), events);
    }

    @Test
    public void noAdOrADestroyedAdGivesNoView() {
        UnifiedVivoSplashAd ad = splash();
        ad.deliver(Collections.emptyList());
        assertEquals(BaseAd.ERROR_NO_AD, error.getCode());
        UnifiedVivoSplashAd destroyed = splash();
        destroyed.destroy();
        events.clear();
        destroyed.deliver(Collections.singletonList(new AdInfo()));
        assertTrue(events.isEmpty());
        assertNull(readyView);
    }

    @Test
    public void failedRequestReachesTheListener() throws Exception {
        splash().loadAd();
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("failed"), events);
        // No network reaches the SDK here: the core's network error code.
        assertEquals(40216, error.getCode());
    }

    @Test
    public void floatIconShowsAtItsPositionAndCloses() throws Exception {
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("icon-pos").build(),
                new UnifiedVivoFloatIconAdListener() {
                    @Override
                    public void onAdReady() {
                        events.add("ready");
                    }

                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick() {
                        events.add("click");
                    }

                    @Override
                    public void onAdClose() {
                        events.add("close");
                    }

                    @Override
                    public void onAdFailed(VivoAdError e) {
                        events.add("failed");
                    }
                });
        ad.deliver(serverAds());
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ad.showAd(activity, 10, 20);
        assertEquals(before + 1, content.getChildCount());
        FrameLayout icon = (FrameLayout) content.getChildAt(before);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);

        tap(icon.getChildAt(0));
        assertLandingPageOpened();
        icon.getChildAt(1).performClick();
        assertEquals(List.of("ready", "show", "click", "close"), events);
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void nativeAdGivesItsPartsAndTakesClicksOnItsView() throws Exception {
        final List<NativeResponse> loaded = new ArrayList<>();
        VivoNativeAd ad = new VivoNativeAd(activity, new NativeAdParams.Builder("native-pos").build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> responses) {
                loaded.addAll(responses);
            }

            @Override
            public void onNoAD(AdError e) {
                events.add("noad " + e.getErrorCode());
            }

            @Override
            public void onAdShow(NativeResponse response) {
                events.add("show");
            }

            @Override
            public void onClick(NativeResponse response) {
                assertSame(loaded.get(0), response);
                events.add("click");
            }
        });
        ad.deliver(serverAds());
        NativeResponse response = loaded.get(0);
        assertEquals("1", response.getTitle());
        assertEquals(NativeResponse.MODE_IMAGE, response.getMaterialMode());
        assertEquals(0, response.getAPPStatus());

        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        activity.setContentView(container);
        response.registerView(container, container);
        tap(container);
        assertEquals(List.of("show", "click"), events);
        assertLandingPageOpened();

        ad.deliver(Collections.emptyList());
        assertEquals("noad " + BaseAd.ERROR_NO_AD, events.get(2));
    }
}
