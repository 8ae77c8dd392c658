package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import app.ads.init.VivoAdInitializer;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;

import com.ralvoza.GameActivity;
import com.vivo.mobilead.model.ApiUrls;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;

/** The float icon as VivoAdManager2's icon agent loads and opens it, with the SDK's float icon ad. */
@RunWith(RobolectricTestRunner.class)
public class FloatIconAdManagerTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<GameActivity> game;
    private String adListUrl;

    @Before
    public void start() throws Exception {
        server.start();
        adListUrl = ApiUrls.adListUrl;
        ApiUrls.adListUrl = server.url("/").toString();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        VivoAdInitializer.getInstance().init(AdManager3.sharedInstance().getApplication(), "app-1");
    }

    @After
    public void stop() throws Exception {
        ApiUrls.adListUrl = adListUrl;
        game.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void theIconHasNoAdToOpenWhileTheSdkRequestCannotLeave() throws Exception {
        // The icon's place: its four position keys are hidden and all read as "", so one value gives x, y and size.
        HashMap<String, String> params = new HashMap<>();
        params.put("", "40");
        AdRequest slot = new AdRequest(params);
        FloatIconAdManager icons = new FloatIconAdManager();
        icons.loadIconAD(slot);
        for (int i = 0; i < 50 && slot.getLoadState() != AdRequest.STATE_EXPIRED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // The SDK's ad-list request stops before it leaves: the connectivity service's name is hidden (reads as ""),
        // so the SDK finds no network (NetworkTypeUtils), and its HTTP method name is hidden too. The server hears
        // nothing, the icon's load fails, and the icon has no ad to open.
        assertEquals(0, server.getRequestCount());
        assertEquals(AdRequest.STATE_EXPIRED, slot.getLoadState());

        ViewGroup content = game.get().findViewById(android.R.id.content);
        int before = content.getChildCount();
        icons.openIconAd(slot, AdManager3.sharedInstance().createAdListener(slot));
        assertEquals(before, content.getChildCount());
    }
}
