package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A clickable image of an ad with rounded corners (one radius, or the first of the given radii), in px. */
public class ShapedClickableView extends StyledClickableView {

    public ShapedClickableView(Context context, int radius) {
        super(context, 0);
        round(radius);
    }

    public ShapedClickableView(Context context, float[] radii) {
        super(context, 0);
        round(radii != null && radii.length > 0 ? radii[0] : 0);
    }

    private void round(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }
}
