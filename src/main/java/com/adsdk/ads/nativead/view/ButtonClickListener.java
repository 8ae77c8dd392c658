/*
 * Click listener for one ButtonAdView, given at construction and kept final; onClick runs in
 * native code.
 */
package com.adsdk.ads.nativead.view;

import android.support.util.xotWCLDi;
import android.view.View;

/**
 * ButtonAdView 的点击监听器
 */
public class ButtonClickListener implements View.OnClickListener {
    public final ButtonAdView owner;

    static {
        xotWCLDi.classes2Init0(599);
    }

    public ButtonClickListener(ButtonAdView owner) {
        this.owner = owner;
    }

    @Override
    public native void onClick(View view);
}
