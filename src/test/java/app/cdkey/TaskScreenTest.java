package app.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.asset.crypto.KvStore;

import com.ralvoza.GameActivity;
import com.talrora.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest extends HubTestBase {
    // A task with no id can never be marked done: it is passed over.
    private static final String TASKS = "[{\"id\":\"\",\"url\":\"https://tasks.invalid/none\"},{\"id\":\"t1\",\"url\":\"https://tasks.invalid/t1\"},"
            + "{\"id\":\"t2\",\"url\":\"https://tasks.invalid/t2\"}]";

    private ActivityController<SurveyActivity> openTask(GameActivity game, String url) {
        game.openIntegralActivity();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SurveyActivity> survey = Robolectric.buildActivity(SurveyActivity.class, started).setup();
        assertEquals(url, shadowOf(survey.get().webView).getLastLoadedUrl());
        return survey;
    }

    @Test
    public void theTaskScreenOpensAndItsResultMarksTheTaskDone() {
        GameActivity game = start();
        KvStore.putString(AppState.TASK_LIST, TASKS);
        assertEquals(TASKS, game.getTasksActivity());

        SurveyActivity survey = openTask(game, "https://tasks.invalid/t1").get();
        survey.new SurveyJsBridge().showDescription("");
        assertEquals("[\"t1\"]", KvStore.getString(AppState.TASKS_DONE, ""));

        // The next task is offered next; reporting a task twice keeps it once.
        openTask(game, "https://tasks.invalid/t2");
        game.reportIntegral("t1");
        assertEquals("[\"t1\"]", KvStore.getString(AppState.TASKS_DONE, ""));
    }

    @Test
    public void leavingTheTaskUnfinishedKeepsItOpen() {
        GameActivity game = start();
        KvStore.putString(AppState.TASK_LIST, TASKS);
        openTask(game, "https://tasks.invalid/t1").pause();
        assertEquals("", KvStore.getString(AppState.TASKS_DONE, ""));
        openTask(game, "https://tasks.invalid/t1");
    }

    @Test
    public void noTaskListOpensNothing() {
        GameActivity game = start();
        KvStore.putString(AppState.TASK_LIST, "not json");
        game.openIntegralActivity();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
