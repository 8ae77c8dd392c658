package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.WindowManager;

import com.ralvoza.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The splash config's full-screen and notch modes, applied to the start activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    private final SplashManager splash = SplashManager.getInstance();
    private final List<ActivityController<GameActivity>> started = new ArrayList<>();

    @After
    public void resetConfig() {
        splash.setTitleEnabled(false);
        splash.setCloseButtonVisible(false);
    }

    @After
    public void stopGames() {
        for (ActivityController<GameActivity> game : started) {
            game.pause().stop().destroy();
        }
    }

    private GameActivity start() {
        app.permission.Consent.given();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        started.add(game);
        return game.get();
    }

    private static int flags(GameActivity game) {
        return game.getWindow().getAttributes().flags;
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void theFullScreenConfigAppliesAtTheStartWithTheNotchModeOnATallScreen() {
        splash.setTitleEnabled(true);
        splash.setCloseButtonVisible(true);
        GameActivity game = start();

        assertNotEquals(0, flags(game) & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertNotEquals(0, game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    @Config(qualifiers = "w600dp-h700dp")
    public void noNotchModeOnAWideScreenAndNothingWhenTheConfigIsOff() {
        splash.setTitleEnabled(true);
        splash.setCloseButtonVisible(true);
        GameActivity wide = start();
        assertNotEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                wide.getWindow().getAttributes().layoutInDisplayCutoutMode);

        resetConfig();
        GameActivity plain = start();
        assertEquals(0, flags(plain) & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
