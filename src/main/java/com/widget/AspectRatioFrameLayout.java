package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A FrameLayout that keeps its width : height at the set ratio: horizontal measures the height from the width,
 * vertical the width from the height. A ratio of 0 leaves the measure alone.
 */
public class AspectRatioFrameLayout extends FrameLayout {
    private float ratio;
    private int orientation = LinearLayout.HORIZONTAL;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            if (orientation == LinearLayout.HORIZONTAL && View.MeasureSpec.getSize(widthMeasureSpec) > 0) {
                int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) / ratio);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            } else if (orientation == LinearLayout.VERTICAL && View.MeasureSpec.getSize(heightMeasureSpec) > 0) {
                int width = (int) (View.MeasureSpec.getSize(heightMeasureSpec) * ratio);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
