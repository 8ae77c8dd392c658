package com.vivo.mobilead.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** Makes a part of an ad's layout its click area: a tap there reaches the listener with where it was lifted. */
public class AdClickBinder {

    /** Binds the container (the previous click area, if any, is let go) and gives it back as the ad's click area. */
    public static View bind(Context context, ViewGroup container, AdInfo adInfo, View previous, final ADWidgetClickListener listener) {
        if (previous != null && previous != container) {
            previous.setOnClickListener(null);
            previous.setOnTouchListener(null);
        }
        final int[] up = new int[4];
        container.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                up[0] = (int) event.getRawX();
                up[1] = (int) event.getRawY();
                up[2] = (int) event.getX();
                up[3] = (int) event.getY();
            }
            return false;
        });
        container.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, ClickInfo.create(up[0], up[1], up[2], up[3], false, AdRequestCallback.CLICK).withView(v));
            }
        });
        return container;
    }
}
