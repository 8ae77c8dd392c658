/*
 * A HandlerThread whose name-only constructor picks its Android thread priority from the shared
 * PriorityThread.elevatePriority flag, logging the flag and the name each time it is read.
 */
package com.vivo.ic.dm.thread;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.HandlerThread;
import android.os.Process;

import android.util.Log;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    /**
     * Reads the global flag when the thread is built, so changing the flag later does not affect
     * threads that already exist.
     */
    private static boolean shouldBoostPriority(String name) {
        boolean elevatePriority = PriorityThread.elevatePriority;
        Log.d(StringDecoder.decryptString(new byte[]{}, 181), StringDecoder.decryptString(new byte[]{}, 164) + elevatePriority
                + StringDecoder2.decode(new byte[]{}, 70) + name);
        return elevatePriority;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public PriorityHandlerThread(String name) {
        super(name, shouldBoostPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }
}
