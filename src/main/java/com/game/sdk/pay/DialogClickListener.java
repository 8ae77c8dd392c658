/*
 * Click listener that holds the Dialog given at construction in a final field, so its native
 * onClick always sees that same dialog.
 */
package com.game.sdk.pay;

import android.app.Dialog;
import android.support.util.xotWCLDi;
import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    static {
        xotWCLDi.classes2Init0(320);
    }

    public DialogClickListener(PaySdk owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public native void onClick(View v);
}
