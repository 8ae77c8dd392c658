/*
 * Creates thread pools whose threads are built by a factory that gives each one a fixed name and
 * daemon flag.
 */
package com.vivo.httpdns.core;

import app.strings.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtils {
    /**
     * With a core size of 0 and a SynchronousQueue, each task is handed to an idle thread or runs
     * on a new one, and idle threads end after 60 seconds; all threads are non-daemon.
     */
    public static synchronized ExecutorService newCachedThreadPool() {
        return new ThreadPoolExecutor(
                0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                createThreadFactory(StringDecoder.decryptString(new byte[]{}, 72), false));
    }

    public static ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every thread from one factory gets the same name.
                Thread result = new Thread(r, threadName);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
