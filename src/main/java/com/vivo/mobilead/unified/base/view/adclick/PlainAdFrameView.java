/*
 * A FrameLayout whose only addition is implementing S14View; with just a context constructor it
 * can be created in code, but layout inflation, which needs an AttributeSet constructor, cannot
 * build it.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

public class PlainAdFrameView extends FrameLayout implements S14View {
    private String encodedTagA = StringDecoder.decryptString(new byte[]{}, 14);
    private String encodedTagC = StringDecoder2.decode(new byte[]{55}, 4);
    private String encodedTagD = StringDecoder.decryptString(new byte[]{}, 243);
    public PlainAdFrameView(@NonNull Context context) {
        super(context);
    }
}
