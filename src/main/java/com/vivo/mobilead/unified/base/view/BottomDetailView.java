package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** The app details row of an end card in its bottom layout. */
public class BottomDetailView extends AdContentView {

    public BottomDetailView(Context context) {
        super(context);
    }
}
