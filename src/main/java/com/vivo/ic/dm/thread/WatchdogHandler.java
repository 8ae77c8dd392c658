/*
 * Handler for the named threads of ThreadManager that quits its thread after a stretch with no
 * work. sendMessageAtTime records the latest scheduled time and cancels any pending quit.
 * dispatchMessage re-arms the quit timer after each message, and handleMessage performs the quit.
 */
package com.vivo.ic.dm.thread;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import android.util.Log;

/**
 * A Handler that will quit its looper if idle for some time.
 */
public class WatchdogHandler extends Handler {
    /**
     * Reserved what value for the quit signal; any message posted with this value is handled as a
     * quit request.
     */
    private static final int MSG_QUIT = -27;

    private static final boolean verbose = true;
    private static final int IDLE_TIMEOUT_MS = 10000;

    private final String threadName;
    private boolean quitRequested = false;
    private long lastMessageTime = -1;

    public WatchdogHandler(String threadName, Looper looper) {
        super(looper);

        this.threadName = threadName;

        if (verbose) {
            log(StringDecoder2.decode(new byte[]{}, 135));
        }
    }

    private synchronized void checkIdle() {
        if (quitRequested) {
            return;
        }
        long idleDuration = SystemClock.uptimeMillis() - lastMessageTime;
        if (verbose) {
            log(StringDecoder2.decode(new byte[]{}, 114) + idleDuration + StringDecoder2.decode(new byte[]{}, 192));
        }
        // A negative duration means a later message is still scheduled, so no quit is armed. For
        // example, a last scheduled time of 20000 at time 6000 gives -14000; at time 20000 it
        // gives 0 and a quit at 30000.
        if (idleDuration >= 0) {
            removeMessages(MSG_QUIT);
            sendEmptyMessageDelayed(MSG_QUIT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (verbose) {
            log(StringDecoder2.decode(new byte[]{}, 254) + msg.what);
        }
        super.dispatchMessage(msg);
        checkIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        if (verbose) {
            log(StringDecoder2.decode(new byte[]{}, 143) + msg.what);
        }
        if (msg.what == MSG_QUIT) {
            // Removes this handler from the manager, which quits the looper; the flag then stops
            // checkIdle from re-arming.
            ThreadManager.getInstance().removeHandler(threadName);
            removeMessages(MSG_QUIT);
            quitRequested = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public synchronized boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (verbose) {
            log(StringDecoder.decryptString(new byte[]{}, 151) + msg.what);
        }
        // Quit messages are excluded so that arming the timer never moves lastMessageTime forward.
        if (msg.what != MSG_QUIT && lastMessageTime < uptimeMillis) {
            lastMessageTime = uptimeMillis;
            removeMessages(MSG_QUIT);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        msg = threadName + StringDecoder.decryptString(new byte[]{}, 99) + msg;
        Log.d(StringDecoder.decryptString(new byte[]{}, 215), msg);
    }
}
