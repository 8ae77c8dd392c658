package app.cdkey;

import com.ralvoza.GameActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts GameActivity as its host does, and ends each started one after the test (it stays an EventBus subscriber until then). */
public abstract class HubTestBase {
    private final List<ActivityController<GameActivity>> started = new ArrayList<>();

    protected ActivityController<GameActivity> startGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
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
