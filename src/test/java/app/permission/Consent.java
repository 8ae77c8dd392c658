package app.permission;

import org.robolectric.RuntimeEnvironment;

/** For tests that start the game: the player's privacy consent, given or not yet given, in this test's application. */
public final class Consent {
    private Consent() {
    }

    public static void given() {
        OverlayPermission.instance = null;
        OverlayPermission.getInstance(RuntimeEnvironment.getApplication()).markGranted();
    }

    public static void notGiven() {
        OverlayPermission.instance = null;
        OverlayPermission.getInstance(RuntimeEnvironment.getApplication()).clearGranted();
    }
}
