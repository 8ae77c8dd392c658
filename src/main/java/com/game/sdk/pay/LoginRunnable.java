package com.game.sdk.pay;

import android.support.util.xotWCLDi;

import app.cache.net.PayParams;

/**
 * Pairs a PaySdk with one PayParams; neither field can be reassigned after construction.
 */
public class LoginRunnable implements Runnable {
    public final PaySdk owner;
    public final PayParams request;

    static {
        xotWCLDi.classes2Init0(938);
    }

    public LoginRunnable(PaySdk owner, PayParams request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public native void run();
}
