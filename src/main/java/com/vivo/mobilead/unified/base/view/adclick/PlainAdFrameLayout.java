/*
 * A FrameLayout whose only addition is implementing S8View; all layout and drawing come from
 * FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class PlainAdFrameLayout extends FrameLayout implements S8View {
    private String encodedTagA = StringDecoder2.decode(new byte[]{-33}, 238);
    private String encodedTagC = StringDecoder.decryptString(new byte[]{}, 118);
    private String encodedTagE = StringDecoder2.decode(new byte[]{34}, 23);

    /**
     * The path for creating the view in code: it passes a null attribute set, which the
     * two-argument constructor turns into a default style attribute of 0.
     */
    public PlainAdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlainAdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so setup meant for all creation paths belongs in this one.
     */
    public PlainAdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
