/*
 * A RelativeLayout that implements S8View and adds nothing else. Its constructors chain from
 * context only, to context plus attributes, to the full form, so every path reaches
 * RelativeLayout's three-argument constructor.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class PlainAdRelativeLayout extends RelativeLayout implements S8View {
    private String encodedTagA = StringDecoder.decryptString(new byte[]{}, 162);
    private String encodedTagC = StringDecoder.decryptString(new byte[]{}, 187);
    private String encodedTagE = StringDecoder2.decode(new byte[]{79}, 122);

    public PlainAdRelativeLayout(Context context) {
        // Passes null attributes and, through the next constructor, a default style attribute of
        // 0.
        this(context, null);
    }

    public PlainAdRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public PlainAdRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context,attributeSet,defStyleAttr);
    }


}
