package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.cdkey.HubTestBase;

import com.ralmevio.dialog.ProtocolDialogActivity;
import com.ralvoza.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
