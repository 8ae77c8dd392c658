package com.vivo.mobilead.unified.base.view.interaction;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/** Who an interaction (a shake, a slide, a tap on the interaction area) of an ad view tells. */
public interface InteractionListener {
    void onWidgetClick(View view, ClickInfo clickInfo);

    void openInfoDialog(ClickInfo clickInfo);
}
