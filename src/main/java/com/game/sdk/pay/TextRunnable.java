/*
 * Runnable that pairs a PaySdk with a String, both final and fixed at construction, so its native
 * run always uses that text.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;

public class TextRunnable implements Runnable {
    public final PaySdk owner;
    public final String text;

    static {
        xotWCLDi.classes2Init0(435);
    }

    public TextRunnable(PaySdk owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public native void run();
}
