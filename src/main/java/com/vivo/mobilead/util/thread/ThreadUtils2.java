/*
 * Gives shared places to run work: an unbounded cached pool, fixed pools of four and two threads,
 * the main-thread handler and one background handler thread. Each sits in its own nested holder
 * class, so the JVM creates it once, thread-safely, on first use of that holder, and nothing here
 * shuts it down. runOffMainThread and runOnMainThread run inline when already on the wanted side
 * and dispatch otherwise.
 */
package com.vivo.mobilead.util.thread;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    public static class CachedPoolHolder {
        /**
         * Creates threads as tasks need them and reuses idle ones, so submitCallable never waits
         * behind other work.
         */
        private static ExecutorService pool = Executors.newCachedThreadPool(
                new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 169)));

        public static ExecutorService getPool() {
            return pool;
        }
    }

    public static class LargePoolHolder {
        /**
         * Core and maximum are both 4 and the deque is unbounded, so at most four tasks run at
         * once and the rest wait in order instead of being rejected.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                4,
                4,
                15,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 105)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class WorkHandlerHolder {
        private static final HandlerThread workThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 203));
        private static Handler workHandler;

        static {
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive and otherwise waits until its looper is ready.
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }

        public static Handler getHandler() {
            return workHandler;
        }
    }

    public static class SmallPoolHolder {
        /**
         * A separate two-thread pool with its own unbounded queue, built the same way as the
         * four-thread pool.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2,
                15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decryptString(new byte[]{}, 97)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static <T> Future<T> submitCallable(Callable<T> runnable) {
        return CachedPoolHolder.getPool().submit(runnable);
    }

    public static void executeOnPool(Runnable runnable) {
        LargePoolHolder.getPool().execute(runnable);
    }

    public static void runOffMainThread(Runnable runnable) {
        // Off the main thread the runnable runs inline, so the caller blocks until it finishes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // on main thread.
            LargePoolHolder.getPool().execute(runnable);
        } else {
            // not on main thread.
            runnable.run();
        }
    }

    public static void executeOnSmallPool(Runnable runnable) {
        SmallPoolHolder.getPool().execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // on main thread.
            runnable.run();
        } else {
            // not on main thread.
            MainHandlerHolder.getHandler().post(runnable);
        }
    }

    public static void removeMainCallback(Runnable run) {
        // removeCallbacks drops only pending posts of this same Runnable instance; one already
        // running is not stopped.
        MainHandlerHolder.getHandler().removeCallbacks(run);
    }

    public static void postToWorkDelayed(Runnable run, long delay) {
        // drops every pending task on the work thread before posting the new one
        WorkHandlerHolder.getHandler().removeCallbacksAndMessages(null);
        WorkHandlerHolder.getHandler().postDelayed(run, delay);
    }

    public static void postToMainDelayed(Runnable run, long delay) {
        MainHandlerHolder.getHandler().postDelayed(run, delay);
    }

    public static void cancelMainCallback(Runnable run) {
        // Same call as removeMainCallback.
        MainHandlerHolder.getHandler().removeCallbacks(run);
    }

}
