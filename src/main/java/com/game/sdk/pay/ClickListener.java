/*
 * Stateless click listener whose onClick is native; the static block runs once at class
 * initialization.
 */
package com.game.sdk.pay;

import android.support.util.xotWCLDi;
import android.view.View;

public class ClickListener implements View.OnClickListener{
    static {
        xotWCLDi.classes2Init0(502);
    }

    @Override
    public native void onClick(View view);
}
