package com.game.sdk.pay;

import android.support.util.xotWCLDi;

import app.cache.net.PayParams;

/**
 * Pairs one PaySdk with one PayParams, both fixed at construction.
 */
public class PayRunnable implements Runnable {
    public final PaySdk owner;
    public final PayParams request;

    static {
        xotWCLDi.classes2Init0(934);
    }

    public PayRunnable(PaySdk owner, PayParams request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public native void run();
}
