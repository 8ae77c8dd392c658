package app.toast;

import android.content.Context;

import com.vivo.mobilead.util.DensityUtils;

/** dp to pixels; the other names are the same conversion. */
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
