package com.game.sdk.pay;

import android.support.util.xotWCLDi;

import app.cache.net.PayParams;

/**
 * Pairs one PaySdk with one PayParams, both fixed at construction and never changed.
 */
public class ShowRunnable implements Runnable {
    public final PaySdk owner;
    public final PayParams request;

    static {
        xotWCLDi.classes2Init0(917);
    }

    public ShowRunnable(PaySdk owner, PayParams request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public native void run();
}
