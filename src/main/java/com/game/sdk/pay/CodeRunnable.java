/*
 * Runnable that pairs a PaySdk with an int code, both final and fixed at construction; its run
 * method is native.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;

public class CodeRunnable implements Runnable {
    public final PaySdk owner;
    public final int code;

    static {
        xotWCLDi.classes2Init0(66);
    }

    public CodeRunnable(PaySdk owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public native void run();
}
