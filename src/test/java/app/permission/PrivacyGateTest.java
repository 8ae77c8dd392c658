package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ads.manager.AdManager3;
import app.ads.manager.AdSourceAdapter;
import app.cdkey.HubTestBase;

import com.ralmevio.dialog.ProtocolDialogActivity;
import com.ralvoza.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest extends HubTestBase {
    private GameActivity firstStart() {
        Consent.notGiven();
        GameActivity game = start();
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), screen.getComponent().getClassName());
        return game;
    }

    @Test
    public void thePrivacyScreenOpensOnTheFirstStartAndHoldsTheKeys() {
        GameActivity game = firstStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(game.sdkManager.isKey());
        assertFalse(game.sdkManager.getKeyEnable());
    }

    @Test
    public void acceptingGoesOnWithTheStartAndIsNotAskedAgain() {
        GameActivity game = firstStart();
        // What the screen's accept button does.
        OverlayPermission consent = OverlayPermission.getInstance(game);
        consent.markGranted();
        consent.callback.onGranted();
        assertTrue(game.sdkManager.isKey());

        GameActivity again = start();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.sdkManager.isKey());
    }

    /** An ad plugin that notes the activity events and splash requests that reach it. */
    private static class NotingPlugin extends AdSourceAdapter {
        final List<String> seen = new ArrayList<>();

        @Override
        public String getName() {
            return "noting";
        }

        @Override
        public void checkAD(app.ads.manager.AdRequest request) {
        }

        @Override
        public void onResume() {
            seen.add("resume");
        }

        @Override
        public void onPause() {
            seen.add("pause");
        }

        @Override
        public void openSplash(String scene, String sceneId, String appCode, String unitCode) {
            seen.add("splash");
        }
    }

    @Test
    public void untilConsentNoPartGetsTheActivityThenTheFirstFocusAsksForTheSplash() {
        NotingPlugin plugin = new NotingPlugin();
        AdManager3.sharedInstance().plugins.add(plugin);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            Consent.notGiven();
            ActivityController<GameActivity> controller = startGame();
            GameActivity game = controller.get();
            game.onWindowFocusChanged(true);
            System.setErr(new PrintStream(printed, true));
            controller.pause().resume();
            System.setErr(err);
            assertEquals("[]", plugin.seen.toString());
            assertFalse(printed.toString(), printed.toString().contains("Exception"));

            OverlayPermission consent = OverlayPermission.getInstance(game);
            consent.markGranted();
            consent.callback.onGranted();
            controller.pause().resume();
            game.onWindowFocusChanged(true);
            assertEquals("[pause, resume, splash]", plugin.seen.toString());
        } finally {
            System.setErr(err);
            AdManager3.sharedInstance().plugins.remove(plugin);
        }
    }

    @Test
    public void refusingEndsTheGameAndAsksAgainNextTime() {
        GameActivity game = firstStart();
        // What the screen's close button does.
        OverlayPermission consent = OverlayPermission.getInstance(game);
        consent.clearGranted();
        consent.callback.onDenied();
        assertTrue(game.isFinishing());
        assertFalse(game.sdkManager.isKey());

        GameActivity again = start();
        assertEquals(ProtocolDialogActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
