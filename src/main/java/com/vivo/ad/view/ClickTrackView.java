package com.vivo.ad.view;

import android.content.Context;

/** A clickable frame of an ad; it keeps the lifted touch as ClickRecordView does. */
public class ClickTrackView extends ClickRecordView {

    public ClickTrackView(Context context) {
        super(context);
    }
}
