package com.vivo.mobilead.unified.base.view.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A third-party network's express ad shows in the SDK's view, and its video events reach the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressMediaViewTest {
    private NativeExpressMediaListener network;

    @Test
    public void showsTheNetworksAdAndHandsOnItsVideoEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeExpressADView ad = new NativeExpressADView(activity) {
            @Override
            public void setMediaListener(NativeExpressMediaListener listener) {
                super.setMediaListener(listener);
                network = listener;
            }
        };
        NativeExpressMediaView view = new NativeExpressMediaView(activity, ad, "slot", "req", "", null);
        List<String> events = new ArrayList<>();
        view.setMediaListener(new MediaListener() {
            public void onVideoCached() {
                events.add("cached");
            }

            public void onVideoStart() {
                events.add("start");
            }

            public void onVideoPause() {
                events.add("pause");
            }

            public void onVideoPlay() {
                events.add("play");
            }

            public void onVideoCompletion() {
                events.add("complete");
            }

            public void onVideoError(VivoAdError error) {
                events.add("error " + error.getCode() + " " + error.getMsg());
            }
        });
        activity.setContentView(view);
        assertSame(view, ad.getParent());
        assertTrue(ad.isShown());

        network.onVideoStart(ad);
        network.onVideoPause(ad);
        network.onVideoComplete(ad);
        network.onVideoError(ad, new AdError(5004, "no fill"));
        network.onVideoError(ad, null);
        assertEquals(List.of("start", "pause", "complete", "error 5004 no fill", "error -1 "), events);
    }
}
