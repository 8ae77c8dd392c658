package app.ad.image;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Asks for a layout pass so that a view just added is measured before it shows. */
    public static void waitForLayout(View view) {
        view.requestLayout();
    }
}
