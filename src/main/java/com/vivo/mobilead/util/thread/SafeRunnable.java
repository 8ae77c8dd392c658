package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtils;

/** A task whose failure is logged instead of killing the thread that runs it. */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtils.logDebugWithThrowable(getClass().getSimpleName(), String.valueOf(t.getMessage()), t);
        }
    }
}
