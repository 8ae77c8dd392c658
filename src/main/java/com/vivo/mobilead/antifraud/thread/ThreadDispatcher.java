/*
 * Keeps one process-wide set of Handlers, each bound to a numbered looper: background
 * HandlerThreads for the ids in THREAD_IDS and the main looper under id 3. Callers post runnables
 * by id through dispatch, and currentId maps the calling thread back to its id. getInstance builds
 * the set lazily, and shutdown quits the background loopers and drops the instance so that the
 * next getInstance starts fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import app.strings.StringDecoder2;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ThreadDispatcher {

    // ids of the background handler threads; id 3 is reserved for the main thread
    private static int[] THREAD_IDS =  new int[]{1, 2, 4, 6, 7};

    /**
     * Returns -1 when called from a thread this dispatcher did not register.
     */
    public final int currentId() {
        return idOfThread(Thread.currentThread().getId());
    }

    public final void post(Runnable runnable, int threadId) {
        dispatch(runnable, threadId, false, 0L, false);
    }

    /**
     * With replaceExisting set, earlier posts of the same runnable on that handler are removed
     * first.
     */
    public final void postDelayed(
            Runnable runnable, int threadId, long delayMillis, boolean replaceExisting) {
        dispatch(runnable, threadId, false, delayMillis, replaceExisting);
    }

    private static ThreadDispatcher instance;

    /**
     * Maps Java thread ids to dispatcher ids so that currentId can look up the caller.
     */
    private Map<Long, Integer> idByThreadId = new HashMap<>();
    private SparseArray<Handler> handlersById = new SparseArray<>();
    private ThreadDispatcher() {
        for(int threadId: THREAD_IDS) {
            // Each thread is named by a decoded prefix followed by its id.
            HandlerThread handlerThread = new HandlerThread(new StringBuilder(StringDecoder2.decode(new byte[]{}, 237)).append(threadId).toString());
            handlerThread.start();

            Handler handler = new Handler(handlerThread.getLooper());

            // getLooper blocks until the thread has started its looper, so the thread id read here
            // is valid.
            Long id = handlerThread.getLooper().getThread().getId();
            idByThreadId.put(id, threadId);
            handlersById.put(threadId, handler);

        }

        // add reference to main thread
        Handler handler = new Handler(Looper.getMainLooper());
        Long id = handler.getLooper().getThread().getId();
        idByThreadId.put(id, LOOPER_ID_3);
        handlersById.put(LOOPER_ID_3, handler);
    }

    private int idOfThread(long threadId) {
        return idByThreadId.getOrDefault(threadId, -1);
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            for(Map.Entry<Long, Integer> entry: instance.idByThreadId.entrySet()) {
                // Quitting the main looper throws, so it is skipped and only background loopers
                // stop.
                if (entry.getKey() == uiHandler.getLooper().getThread().getId()) {
                    continue;
                }
                Handler handler = instance.handlerFor(entry.getValue());
                handler.removeCallbacksAndMessages(null);
                if (Build.VERSION.SDK_INT >= 18) {
                    // quitSafely lets messages that are already due run before stopping, while
                    // older releases fall back to quit, which drops them.
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
            instance.idByThreadId.clear();
            instance.handlersById.clear();
            // Handlers fetched before this point still refer to stopped loopers, and getInstance
            // will create new threads.
            instance = null;
        }
    }

    public static synchronized ThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ThreadDispatcher.class) {
                if (instance == null) {
                    instance = new ThreadDispatcher();
                }
            }
        }
        return instance;
    }

    private static String namePrefix = "";
    private static int LOOPER_ID_2 = 2;
    private static int LOOPER_ID_3 = 3;
    private static int LOOPER_ID_1 = 1;
    private static int LOOPER_ID_4 = 4;
    private static int LOOPER_ID_7 = 7;
    private static int LOOPER_ID_6 = 6;

    /**
     * Returns null for an id with no handler, which dispatch treats as a silent no-op.
     */
    public final Handler handlerFor(int id) {
        return handlersById.get(id);
    }

    public final void dispatch(Runnable runnable, int id, boolean addToHead, long delayTime, boolean replaceExisting) {
        Handler handler = handlerFor(id);

        if (handler == null) return;

        if (replaceExisting) {
            handler.removeCallbacks(runnable);
        }

        // addToHead ignores delayTime and places the runnable ahead of all pending messages.
        if (addToHead) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayTime);
        }
    }
}
