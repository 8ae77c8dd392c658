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

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
        int resId = ResourceLookup.getStyleId(getContext(), StringDecoder2.decode(new byte[0], 144));
        // The theme must be set before setContentView so that the inflated views pick up its
        // attributes.
        getContext().setTheme(resId);
        int privacyHeadLayout = ResourceLookup.getLayoutId(getContext(), StringDecoder2.decode(new byte[0], 23));
        setContentView(privacyHeadLayout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
