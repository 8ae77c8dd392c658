package com.game.sdk.pay;

import android.support.util.xotWCLDi;

import app.cache.net.PayParams;

/**
 * Pairs a PaySdk with the PayParams whose result it handles; both are fixed at construction.
 */
public class ResultRunnable implements Runnable {
    public final PaySdk owner;
    public final PayParams request;

    static {
        xotWCLDi.classes2Init0(262);
    }

    public ResultRunnable(PaySdk owner, PayParams request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public native void run();
}
