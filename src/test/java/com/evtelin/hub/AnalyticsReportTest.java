package com.evtelin.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.api.EventReporter;
import analytics.api.PluginManager;
import app.config.remote.ReportManager;
import app.singleton.Singleton;

import com.alsaza.Analytics;
import com.ralvoza.GameActivity;
import com.talmetec.AnalyticsAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reporting plugin, loaded as the hub loads the plugins its asset config names, starts ReportManager and hands it
 * the events. (The config's keys are stripped, so in a run the hub names no plugin.)
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
    private final List<String> reported = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @After
    public void stopGame() {
        ReportManager.instance = null;
        EventReporter.instance = null;
        game.pause().stop().destroy();
    }

    @Test
    public void theHubStartsReportManagerAndAnEventReachesIt() {
        // A fresh hub and ReportManager, as in a new process; this ReportManager notes what it is given.
        Singleton.InstanceRegistry.instances.remove(AnalyticsManager.class);
        ReportManager.instance = new ReportManager() {
            @Override
            public synchronized void report(String event, Map<String, Object> map) {
                reported.add(event + " " + map);
            }
        };
        game = Robolectric.buildActivity(GameActivity.class).setup();
        AnalyticsAdapter plugin = new AnalyticsAdapter();
        plugin.applicationAttachBaseContext(game.get().getApplication());
        plugin.applicationOnCreate(game.get().getApplication());
        plugin.init(game.get());
        assertTrue(ReportManager.getInstance().initialized);

        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        plugin.event(game.get(), "level_up", values);

        assertEquals("level_up {level=3}", reported.get(reported.size() - 1));
    }

    @Test
    public void aWatchedEventFromTheGameReachesItsListener() {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        List<String> heard = new ArrayList<>();
        PluginManager.getInstance().setAppointEventListener((event, params) -> heard.add(event));
        PluginManager.getInstance().registerMonitorEvent(new ArrayList<>(List.of("level_up")));
        Analytics.event3("level_up", new HashMap<>());
        Analytics.event3("level_down", new HashMap<>());
        assertEquals(List.of("level_up"), heard);
    }
}
