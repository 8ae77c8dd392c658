package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.Gravity;

/** The app details row of an end card in its card layout (centred) or its one-line layout (to the left). */
public class CardDetailView extends AdContentView {

    public CardDetailView(Context context) {
        super(context);
    }

    public void applyCardStyle() {
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void applyDescStyle() {
        setGravity(Gravity.START);
    }
}
