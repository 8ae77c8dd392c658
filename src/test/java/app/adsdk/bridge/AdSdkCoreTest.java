package app.adsdk.bridge;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvoza.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdSdkCoreTest {

    @Test
    public void theStartTracksTheActivitiesItShowsIn() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        AdSdkCore core = AdSdkCore.sharedInstance();
        assertTrue(core.isInitialized());
        assertSame(game.get().getApplication(), core.getApplication());
        assertSame(game.get(), core.getTopActivity());
        assertSame(game.get(), core.getDisplayContext());

        ActivityController<Activity> popup = Robolectric.buildActivity(Activity.class).setup();
        assertSame(popup.get(), core.getTopActivity());
        assertSame(popup.get(), core.getActiveActivity());

        popup.pause().stop().destroy();
        assertSame(game.get(), core.getTopActivity());
        // the popup is gone and nothing resumed since: things show in the application
        assertSame(game.get().getApplication(), core.getDisplayContext());
        game.resume();
        assertSame(game.get(), core.getDisplayContext());
        game.pause();
        assertSame(game.get(), core.getActiveActivity());
        game.stop().destroy();
        assertSame(game.get().getApplication(), core.getDisplayContext());
    }
}
