package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    /** Work posted to a named thread runs there, in order. */
    @Test
    public void postedWorkRunsOnItsNamedThread() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        ThreadManager.getInstance().post(() -> {
            ran.add("first " + Thread.currentThread().getName());
            done.countDown();
        }, "dm-post");
        ThreadManager.getInstance().post(() -> {
            ran.add("second " + Thread.currentThread().getName());
            done.countDown();
        }, "dm-post");

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first dm-post", "second dm-post"), ran);
    }

    /** A message posted under an id replaces the one still waiting under it. */
    @Test
    public void laterMessageReplacesThePendingOne() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.getInstance().postMessageDelayed(() -> ran.add("old"), "dm-msg", 7, 60_000);
        ThreadManager.getInstance().postMessage(() -> {
            ran.add("new");
            done.countDown();
        }, "dm-msg", 7);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        Thread.sleep(200);
        assertEquals(List.of("new"), ran);
    }

    /** A named thread left idle quits; the next post starts a new one. */
    @Test
    public void idleThreadQuits() throws Exception {
        Thread[] worker = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.getInstance().post(() -> {
            worker[0] = Thread.currentThread();
            done.countDown();
        }, "dm-idle");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(300); // the handler arms its idle timer once the work has run

        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        worker[0].join(5000);

        assertFalse(worker[0].isAlive());
    }

    /** The worker runs each task at the priority it was posted with. */
    @Test
    public void taskRunnerRunsAtThePostedPriority() throws Exception {
        int[] priority = new int[1];
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.postWithPriority(() -> {
            priority[0] = Thread.currentThread().getPriority();
            done.countDown();
        }, Thread.MAX_PRIORITY);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Thread.MAX_PRIORITY, priority[0]);
    }
}
