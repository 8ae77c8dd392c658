package app.cdkey;

import com.ralvoza.GameActivity;

import app.asset.crypto.KvStore;
import app.permission.Consent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts GameActivity as its host does (after the player's consent unless a test takes it back), and ends each started one after the test (it stays an EventBus subscriber until then). */
public abstract class HubTestBase {
    private final List<ActivityController<GameActivity>> started = new ArrayList<>();

    @Before
    public void consentGiven() {
        Consent.given();
    }

    protected ActivityController<GameActivity> startGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        started.add(controller);
        return controller;
    }

    /** Starts the game once the settings step has run (it sees this test's application). */
    protected ActivityController<GameActivity> startGameWith(Runnable settings) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        KvStore.init(RuntimeEnvironment.getApplication());
        settings.run();
        controller.setup();
        started.add(controller);
        return controller;
    }

    protected GameActivity start() {
        return startGame().get();
    }

    @After
    public void endGames() {
        for (ActivityController<GameActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }
}
