/*
 * A LinearLayout marked with S3View and otherwise unchanged; having only a context constructor, it
 * is built in code, since inflation needs a constructor taking an AttributeSet.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

public class PlainAdLinearLayout extends LinearLayout implements S3View {
    private String encodedTagC = StringDecoder2.decode(new byte[]{-30}, 209);
    private String encodedTagD = StringDecoder.decryptString(new byte[]{}, 160);
    private String encodedTagE = StringDecoder.decryptString(new byte[]{}, 0);
    public PlainAdLinearLayout(Context context) {
        super(context);
    }

}
