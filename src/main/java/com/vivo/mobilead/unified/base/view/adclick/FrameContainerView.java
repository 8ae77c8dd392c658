/*
 * A FrameLayout that also implements S1View and adds no layout or click behavior of its own. The
 * one- and two-argument constructors delegate to the three-argument one, passing a null
 * AttributeSet and a defStyleAttr of 0. Every construction path therefore ends in the same
 * FrameLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameContainerView extends FrameLayout implements S1View{
    private String primaryText = StringDecoder2.decode(new byte[]{ 106 }, 91);
    private String secondaryText = StringDecoder.decryptString(new byte[]{}, 4);
    private String tertiaryText = StringDecoder.decryptString(new byte[]{}, 69);


    public FrameContainerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Layout inflation uses this two-argument form; it passes the XML attributes on and fixes
     * defStyleAttr at 0.
     */
    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
