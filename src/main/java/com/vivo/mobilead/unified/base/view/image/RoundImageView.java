package com.vivo.mobilead.unified.base.view.image;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickableView;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.model.ClickInfo;

import java.io.File;

/** An ad's rounded image that takes clicks (with where the touch was lifted) and shows a loaded image file. */
public class RoundImageView extends ShapedClickableView {

    public RoundImageView(Context context, int radius) {
        super(context, radius);
    }

    public void loadImage(byte[] data, File file) {
        setImageData(data, file);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, ClickInfo.create(rawX, rawY, clickX, clickY, false, AdRequestCallback.CLICK).withView(view));
        }
    }
}
