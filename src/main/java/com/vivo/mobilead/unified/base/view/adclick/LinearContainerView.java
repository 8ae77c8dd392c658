/*
 * A LinearLayout that implements S1View without adding behavior. Construction from code or from
 * XML goes through the three-argument constructor, with a missing AttributeSet becoming null and
 * the default style attribute becoming 0.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class LinearContainerView extends LinearLayout implements S1View {
    private String primaryText = StringDecoder.decryptString(new byte[]{}, 57);
    private String secondaryText = StringDecoder2.decode(new byte[]{ 112 }, 66);
    private String tertiaryText = StringDecoder2.decode(new byte[]{ 39 }, 19);

    public LinearContainerView(Context context) {
        this(context, null);
    }

    /**
     * Used when the view is inflated from XML; the attributes are passed on with a defStyleAttr of
     * 0.
     */
    public LinearContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
