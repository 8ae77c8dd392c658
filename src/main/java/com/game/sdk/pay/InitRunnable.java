/*
 * Runnable that keeps the PaySdk given at construction in a final field; its run method is native.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;

public class InitRunnable implements Runnable {
    public final PaySdk owner;

    static {
        xotWCLDi.classes2Init0(748);
    }

    public InitRunnable(PaySdk owner) {
        this.owner = owner;
    }

    @Override
    public native void run();
}
