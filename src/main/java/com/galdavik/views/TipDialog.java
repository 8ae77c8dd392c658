/*
 * Builds a dialog whose theme and content layout are found by name through ResourceLookup. The
 * theme is set on its context before the layout is inflated, and neither back presses nor outside
 * taps close it.
 */
package com.galdavik.views;

import android.app.Dialog;
import android.content.Context;

import com.galdavik.utils.ResourceLookup;

import app.strings.StringDecoder2;

public class TipDialog extends Dialog {
    public TipDialog(Context context) {
        super(context);
        int resId = ResourceLookup.getStyleId(getContext(), StringDecoder2.decode(new byte[0], 177));
        getContext().setTheme(resId);
        int privacyHeadLayout = ResourceLookup.getLayoutId(getContext(), StringDecoder2.decode(new byte[0], 214));
        setContentView(privacyHeadLayout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
