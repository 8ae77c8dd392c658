/*
 * Runnable that binds a PaySdk and one PayRequest, both final and set at construction, so its
 * native run works on the request captured when it was made.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;

public class OrderRunnable implements Runnable {
    public final PaySdk owner;
    public final PayRequest request;

    static {
        xotWCLDi.classes2Init0(467);
    }

    public OrderRunnable(PaySdk owner, PayRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public native void run();
}
