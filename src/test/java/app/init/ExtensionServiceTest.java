package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.ralvoza.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import app.cdkey.HubTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionServiceTest extends HubTestBase {
    static final List<String> calls = new ArrayList<>();

    public static class Extension extends AbstractInitializer {
        @Override
        public void init(Application app) {
            calls.add("init " + (app != null));
        }

        @Override
        public void reInit(Application app) {
            calls.add("reInit");
        }
    }

    @Test
    public void activityEventsReachTheModulesListeners() {
        List<String> seen = new ArrayList<>();
        ActivityController<GameActivity> controller = startGame();
        ModuleManager.getInstance().addLifeCycleListener(new ModuleManager.LifeCycleListener() {
            public void onAttachBaseContext(Application a) {
            }

            public void onActivityResume(Activity a) {
                seen.add("resume");
            }

            public void onActivityCreate(Activity a) {
            }

            public void onActivityPause(Activity a) {
                seen.add("pause");
            }

            public void onApplicationCreate(Application a) {
            }
        });
        controller.pause().resume();
        assertEquals(List.of("pause", "resume"), seen);
    }

    @Test
    public void anExtensionIsLoadedByNameAndInitialisedOnce() {
        start();
        calls.clear();
        ModuleManager modules = ModuleManager.getInstance();
        modules.initExts(Extension.class.getName());
        modules.initExts(Extension.class.getName());
        assertEquals(List.of("init true"), calls);
        assertSame(modules, ModuleManager.getInstance());
    }
}
