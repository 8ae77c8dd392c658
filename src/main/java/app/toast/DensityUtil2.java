package app.toast;

import android.content.Context;

/** dp to pixels for the screen of the given context. */
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
