package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/** Receives a click on one of an ad's clickable views, with where and how it was clicked. */
public interface ADWidgetClickListener {
    void onClick(View view, ClickInfo clickInfo);
}
