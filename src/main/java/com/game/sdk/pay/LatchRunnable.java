/*
 * Runnable that holds a String array and a CountDownLatch, both fixed at construction, with a
 * native run method. The array is stored as given, not copied, and a thread waiting on the latch
 * resumes only once its count reaches zero.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;

import java.util.concurrent.CountDownLatch;

public class LatchRunnable implements Runnable {
    public final String[] names;
    public final CountDownLatch latch;

    static {
        xotWCLDi.classes2Init0(550);
    }

    public LatchRunnable(SdkBootstrap owner, String[] names, CountDownLatch latch) {
        this.names = names;
        this.latch = latch;
    }

    @Override
    public native void run();
}
