/*
 * A Thread with all of the standard constructors. When the static elevatePriority flag is set, it
 * switches its own Android priority to THREAD_PRIORITY_BACKGROUND at the start of run, before the
 * target executes.
 */
package com.vivo.ic.dm.thread;

import app.strings.StringDecoder;

import android.os.Process;

import android.util.Log;

public class PriorityThread extends Thread {
    private static final String TAG = StringDecoder.decryptString(new byte[]{}, 181);

    /**
     * Global switch, also read by PriorityHandlerThread; here it is checked when run starts, not
     * when the thread is created.
     */
    public static boolean elevatePriority;

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        if(elevatePriority) {
            // Process.setThreadPriority applies to the calling thread, which here is this thread
            // itself; a failure is only logged and the target still runs.
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                Log.i(StringDecoder.decryptString(new byte[]{}, 226), StringDecoder.decryptString(new byte[]{}, 155) + e.getMessage());
            }
        }
        super.run();
    }
}
