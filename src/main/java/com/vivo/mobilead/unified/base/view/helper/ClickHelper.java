package com.vivo.mobilead.unified.base.view.helper;

import android.view.View;

import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.model.ClickInfo;

/** Makes the click info of a gesture on an ad's floating layer: where it ended, and that a gesture triggered it. */
public class ClickHelper {

    public ClickInfo gestureClick(View view, int rawX, int rawY, int x, int y) {
        return ClickInfo.create(rawX, rawY, x, y, false, AdRequestCallback.GESTURE).withView(view);
    }
}
