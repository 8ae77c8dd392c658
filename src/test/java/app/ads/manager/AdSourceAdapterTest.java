package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdSourceAdapterTest {

    static class Plugin extends AdSourceAdapter {
        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void checkAD(AdRequest request) {
        }
    }

    static class Init extends app.sdk.ads.core.AdRequest {
        @Override
        public void dispatch(LoadRequest request, Listener listener) {
        }
    }

    private static AdRequest request() {
        AdRequest request = new AdRequest();
        request.parseFrom("{\"id\":1,\"adType\":\"unknown\"}");
        request.prepareForLoad();
        return request;
    }

    @Test
    public void loadsWaitWhileThePluginStartsThenGoOnOnce() {
        Plugin plugin = new Plugin();
        Init init = new Init();
        init.pending = true;
        plugin.baseInitAgent = init;
        AdRequest request = request();
        plugin.loadAD(request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(AdRequest.STATE_LOADING, request.getLoadState());

        init.pending = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the plugin has no agent for this type: the request fails instead of waiting on
        assertEquals(AdRequest.STATE_EXPIRED, request.getLoadState());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aLoadDelayIsWaitedOutOnce() {
        Plugin plugin = new Plugin();
        plugin.setDelayLoadAdTime(1);
        AdRequest request = request();
        plugin.loadAD(request);
        assertEquals(AdRequest.STATE_LOADING, request.getLoadState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(AdRequest.STATE_EXPIRED, request.getLoadState());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
