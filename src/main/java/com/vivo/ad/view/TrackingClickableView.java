package com.vivo.ad.view;

import android.content.Context;

/** A clickable frame of an ad; it keeps the lifted touch as ClickableView does. */
public class TrackingClickableView extends ClickableView {

    public TrackingClickableView(Context context) {
        super(context);
    }
}
