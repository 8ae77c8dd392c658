/*
 * Runs tasks on one process-wide worker HandlerThread. The class creates and starts that thread
 * when it loads, so the Handler exists before any static method runs. Tasks can be posted plainly,
 * delayed or cancelled, or posted under a key that replaces any still-pending task with the same
 * key.
 */
package com.vivo.ic.dm.thread;

import app.strings.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class TaskRunner {
            private static HandlerThread thread = new PriorityHandlerThread(StringDecoder2.decode(new byte[]{}, 42));
            private static Handler handler;

            static {
                thread.start();
                handler = new Handler(thread.getLooper());
            }

    public interface Callback2 {
                void onResult(Object param);
            }

            /**
             * Dropping earlier messages with this what first keeps at most one pending task per
             * key; for example, two calls with key 3 leave only the second runnable queued.
             */
            public static void postReplacing(int key, Runnable runnable) {
                handler.removeMessages(key);
                Message message = Message.obtain(handler, runnable);
                message.what = key;
                message.sendToTarget();
            }

            public static void post(Runnable runnable) {
                postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
            }

            public static void postWithPriority(Runnable runnable, int priority) {
                postDelayedWithPriority(runnable, 0, priority);
            }

            public static void postDelayedWithPriority(Runnable runnable, long delayMillis, int priority) {
                // Changes the Java priority of the shared worker for all later tasks, not just
                // this one; when called on the worker itself, the task runs at once and the delay
                // is not applied.
                thread.setPriority(priority);

                // Run inline when already on the worker thread
                if (thread.getThreadId() == android.os.Process.myTid()) {
                    runnable.run();
                } else {
                    handler.postDelayed(runnable, delayMillis);
                }
            }

            public static void cancel(Runnable runnable) {
                handler.removeCallbacks(runnable);
            }
        }
