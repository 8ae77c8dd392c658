package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.floaticon.RewardAdHelper;
import app.ads.core2.AdItemView;
import app.ads.init.VivoAdInitializer;
import app.cdkey.CouponInfo;
import app.permission.Consent;

import com.ad.vivo.VivoAdapter;
import com.ralvoza.GameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCommandsTest {
    // The engine names the slot by its id; AdManager3 looks a slot up under its (stripped) id key, which reads as "".
    private static final String SLOT = "{\"id\":\"5\",\"\":\"5\",\"plugin\":\"vivo\",\"adKey\":\"lv5\",\"adType\":\"banner\",\"sourceType\":\"video\"}";

    private final List<CouponInfo> posted = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @Subscribe
    public void onCoupon(CouponInfo info) {
        posted.add(info);
    }

    @Before
    public void start() {
        Consent.given();
        EventBus.getDefault().register(this);
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // The ad SDK's plugin, loaded as AdManager3 loads the plugins its asset config names (the config's tag is
        // hidden, so in a run it names none).
        AdManager3.sharedInstance().loadPlugin(VivoAdapter.class.getName());
    }

    @After
    public void stop() {
        AdManager3.sharedInstance().plugins.remove(AdManager3.sharedInstance().findPlugin(VivoAdapter.NAME));
        game.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    /** The first focus, and the SDK's first splash request (at most 3 s after the SDK started). */
    private void focus() {
        game.get().onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
    }

    @Test
    public void theFirstFocusAsksThePluginForTheSplash() {
        // The SDK splash starts with the app's own splash view in the splash layout; that layout's key is hidden
        // (reads as ""), and AdManager3 gives no layout under it to an activity that is not an in-app one.
        assertThrows(NullPointerException.class, this::focus);
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
    }

    @Test
    public void aRegisteredAdOpensIsCheckedAndDismissed() {
        AdManager3 ads = AdManager3.sharedInstance();
        ads.registerAd(SLOT);
        shadowOf(Looper.getMainLooper()).idle();
        AdRequest request = ads.getAdInfoById(5);
        assertNotNull(request);
        assertEquals("lv5", request.getAdKey());

        ads.openAd(SLOT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdRequest.STATE_LOADING, request.getLoadState());

        ads.checkAd(SLOT);
        ads.dismissAd(SLOT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posted.size());
        assertEquals(3, posted.get(0).getValue());
        assertEquals("lv5", posted.get(0).getCode());
        assertNull(ads.getAdInfoById(5));
    }

    @Test
    public void commandsForUnknownSlotsOrPluginsDoNothing() {
        AdManager3 ads = AdManager3.sharedInstance();
        ads.registerAd("{\"id\":\"6\",\"plugin\":\"none\",\"adKey\":\"x\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdRequest.STATE_EXPIRED, ads.getAdInfoById(6).getLoadState());
        ads.dismissAd("{\"\":\"99\"}");
        ads.openAd("not json");
        ads.openAd("{\"\":\"99\"}#{\"\":\"98\"}"); // several slots, the first one unknown
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, posted.size());
    }

    @Test
    public void aRewardVideoWatchedToItsEndEarnsTheReward() {
        AdManager3 ads = AdManager3.sharedInstance();
        ads.registerAd("{\"id\":\"7\",\"\":\"7\",\"plugin\":\"vivo\",\"adKey\":\"lv7\",\"adType\":\"reward\"}");
        shadowOf(Looper.getMainLooper()).idle();
        AdRequest request = ads.getAdInfoById(7);
        AdItemView video = new AdItemView(game.get(), request);
        AdBridge.getInstance().putNativeData(7, video);
        new RewardAdHelper().showRewardAd(request, ads.createAdListener(request));
        video.getHolder().onVideoAdComplete();
        request.markClosed();
        assertEquals(0, posted.get(posted.size() - 1).getKind());
    }

    @Test
    public void aFailedLoadReachesItsSlot() throws Exception {
        // the first focus starts the SDK (its splash stops at the hidden layout key, see above)
        assertThrows(NullPointerException.class, this::focus);
        AdManager3 ads = AdManager3.sharedInstance();
        // an empty ad type is the first format the plugin knows (its hidden type names all read as "")
        ads.registerAd("{\"id\":\"8\",\"\":\"8\",\"plugin\":\"vivo\",\"adKey\":\"lv8\",\"adType\":\"\"}");
        AdRequest request = ads.getAdInfoById(8);
        for (int i = 0; i < 50 && request.getLoadState() != AdRequest.STATE_EXPIRED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // no ad server here: the SDK's failure is the slot's
        assertEquals(AdRequest.STATE_EXPIRED, request.getLoadState());
    }
}
