/*
 * Runnable that keeps the PaySdk given at construction in a final field; its run method is native.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;

public class OwnerRunnable implements Runnable {
    public final PaySdk owner;

    static {
        xotWCLDi.classes2Init0(703);
    }

    public OwnerRunnable(PaySdk owner) {
        this.owner = owner;
    }

    @Override
    public native void run();
}
