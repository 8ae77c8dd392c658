package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cdkey.CouponInfo;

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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdResultsTest {
    private final List<CouponInfo> posted = new ArrayList<>();

    @Subscribe
    public void onCoupon(CouponInfo info) {
        posted.add(info);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static AdRequest slot(String type) {
        AdRequest request = new AdRequest();
        assertTrue(request.parseFrom("{\"id\":7,\"adKey\":\"lv3_" + type + "\",\"adType\":\"" + type + "\"}"));
        return request;
    }

    @Test
    public void clickAndEarnedRewardReachTheGame() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        AdRequest request = slot("reward");
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            request.onAdClick();
            request.onReward();
            request.markClosed();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
            game.pause().stop().destroy();
        }
        assertEquals(2, posted.size());
        assertEquals(0, posted.get(0).getValue());
        assertEquals("lv3_reward", posted.get(0).getCode());
        assertEquals(3, posted.get(1).getValue());
        assertEquals(0, posted.get(1).getKind());
        assertEquals("reward", posted.get(1).getType());
        assertTrue(seen.toString(), seen.toString().contains("game <- VideoCallBack"));
    }

    @Test
    public void closeWithoutRewardIsReportedOnceAndNotEarned() {
        AdRequest request = slot("interstitial");
        request.show();
        request.markClosed();
        assertEquals(1, posted.size());
        assertEquals(1, posted.get(0).getKind());
        assertTrue(request.isClosed());

        // a new load starts the slot over: its reward from before does not carry on
        request.onReward();
        request.beginLoad();
        request.markClosed();
        assertEquals(2, posted.size());
        assertEquals(1, posted.get(1).getKind());
    }

    @Test
    public void cleanupAndFailuresTellTheGameNothing() {
        AdRequest request = slot("banner");
        request.recycle();
        request.onLoadFailed("40218", "no fill");
        assertEquals(0, posted.size());
        assertEquals(AdRequest.STATE_EXPIRED, request.getLoadState());
        assertTrue(!new AdRequest().parseFrom("{\"adKey\":\"x\"}"));
        assertTrue(!new AdRequest().parseFrom("not json"));
    }
}
