package com.vivo.mobilead.util;

import android.content.Context;

/** dp and px conversions and the screen's orientation, from the context's display metrics. */
public class DensityUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int dp2pxRound(Context context, float dp) {
        return dpToPxRounded(context, dp);
    }

    public static int dp2pxRaw(Context context, float dp) {
        return (int) (dp * getDensity(context));
    }

    public static int dpToIconPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidthDp(Context context) {
        return px2dp(context, getWidthPx(context));
    }

    /** 1 portrait, 2 landscape (Configuration.orientation). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Context context) {
        return getOrientation(context);
    }
}
