package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The main-thread handler and the SDK's worker threads. */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "union-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(sThreadFactory);
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI.post(task);
        }
    }

    public static void runOnUiThread(long delayMs, Runnable task) {
        UI.postDelayed(task, delayMs);
    }

    public static void removeFromUiThread(Runnable task) {
        UI.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKERS.execute(task);
    }
}
