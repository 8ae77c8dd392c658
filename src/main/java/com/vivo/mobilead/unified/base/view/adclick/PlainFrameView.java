/*
 * A FrameLayout marked with S9View that adds no behavior. It offers only the one-argument
 * constructor, so it cannot be inflated from XML and passes the context straight to FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

public class PlainFrameView extends FrameLayout implements S9View {
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 236);
    private String secondaryText = StringDecoder.decryptString(new byte[]{}, 41);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 230);

    public PlainFrameView(@NonNull Context context) {
        super(context);
    }
}
