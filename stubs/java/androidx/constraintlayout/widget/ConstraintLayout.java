package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for androidx ConstraintLayout (an AAR-only library): the ad views only test for this type. */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }
}
