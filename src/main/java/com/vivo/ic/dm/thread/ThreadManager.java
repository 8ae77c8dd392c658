/*
 * Process-wide singleton that offers two ways to run work: a growing thread pool for
 * fire-and-forget tasks, and named HandlerThreads that are created on first use and reused by
 * name. Each named thread gets a WatchdogHandler, which calls removeHandler after the thread sits
 * idle, so a later post to the same name builds a fresh thread. The handler map is only changed
 * inside synchronized methods, so concurrent posts to one name share a single thread.
 */
package com.vivo.ic.dm.thread;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static ThreadManager instance;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names threads with a fixed prefix plus a counter that starts at 1 and rises with
            // each new pool thread.
            return new PriorityThread(r, StringDecoder.decryptString(new byte[]{}, 92) + threadNumber.getAndIncrement());
        }
    };

    private static final String TAG = StringDecoder.decryptString(new byte[]{}, 190);

    private final ConcurrentHashMap<String, WatchdogHandler> handlers = new ConcurrentHashMap<String, WatchdogHandler>();
    private final ExecutorService executor;

    private ThreadManager() {
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        // With a SynchronousQueue nothing waits in a queue: each task goes to an idle thread or to
        // a new one, so the pool may grow without bound.
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, queue, threadFactory);
        // Lets even the four core threads end after ten idle seconds, so an unused pool holds no
        // threads.
        tpe.allowCoreThreadTimeOut(true);
        executor = tpe;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String threadName) {
        WatchdogHandler handler = handlers.get(threadName);
        if (handler == null) {
            Log.d(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 52) + threadName);
            // The name-only constructor lets the elevatePriority flag choose this thread's
            // priority.
            HandlerThread thread = new PriorityHandlerThread(threadName);
            thread.start();
            handler = new WatchdogHandler(threadName, thread.getLooper());
            handlers.put(threadName, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String threadName) {
        Log.d(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decryptString(new byte[]{}, 115) + threadName);
        WatchdogHandler handler = handlers.remove(threadName);
        if (handler != null && handler.getLooper() != null) {
            // quitSafely lets messages that are already due run but drops delayed ones; a name
            // with no handler is ignored.
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post(Runnable r, String threadName) {
        Handler handler = getHandler(threadName);
        handler.post(r);
    }

    public synchronized void postDelayed(Runnable r, String threadName, long delayMillis) {
        Handler handler = getHandler(threadName);
        handler.postDelayed(r, delayMillis);
    }

    public synchronized void postMessage(Runnable r, String threadName, int messageId) {
        Handler handler = getHandler(threadName);
        // Replaces by id: any pending message with the same what on this thread is removed before
        // the new one is sent.
        handler.removeMessages(messageId);
        Message msg = Message.obtain(handler, r);
        msg.what = messageId;
        msg.sendToTarget();
    }

    public synchronized void postMessageDelayed(Runnable r, String threadName, int messageId, long delayMillis) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(messageId);
        Message msg = Message.obtain(handler, r);
        msg.what = messageId;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
