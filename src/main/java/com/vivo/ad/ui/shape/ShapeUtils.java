package com.vivo.ad.ui.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/** Plain shapes for an ad's views. */
public class ShapeUtils {

    /** A rectangle filled with the colour (#rrggbb), its corners rounded by radius dp. */
    public static GradientDrawable getRoundRectDrawable(Context context, float radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtil.parseColor(color));
        drawable.setCornerRadius(DensityUtils.dp2px(context, radius));
        return drawable;
    }

    /** A rectangle going from the first colour to the second, left to right, its corners rounded by radius dp. */
    public static GradientDrawable getGradientDrawable(Context context, float radius, String from, String to) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorUtil.parseColor(from), ColorUtil.parseColor(to)});
        drawable.setCornerRadius(DensityUtils.dp2px(context, radius));
        return drawable;
    }
}
