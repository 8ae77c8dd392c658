/*
 * Click listener that keeps the PaySdk given at construction in a final field; the click handling
 * itself is native.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;
import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final PaySdk owner;

    static {
        xotWCLDi.classes2Init0(924);
    }

    public ButtonClickListener(PaySdk owner) {
        this.owner = owner;
    }

    @Override
    public native void onClick(View v);
}
