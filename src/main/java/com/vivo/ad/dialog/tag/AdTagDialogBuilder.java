package com.vivo.ad.dialog.tag;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;

import java.util.ArrayList;
import java.util.List;

/** Builds the dialog a tap on the ad mark opens: the ad's tags (why it is shown), by name. */
public class AdTagDialogBuilder {
    private final Context context;
    private AdInfo adInfo;
    private String sourceAppend;
    private int touchX;
    private int touchY;

    public AdTagDialogBuilder(Context context) {
        this.context = context;
    }

    public AdTagDialogBuilder setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public AdTagDialogBuilder setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdTagDialogBuilder setTouchX(int touchX) {
        this.touchX = touchX;
        return this;
    }

    public AdTagDialogBuilder setTouchY(int touchY) {
        this.touchY = touchY;
        return this;
    }

    public AlertDialog show() {
        List<String> names = new ArrayList<>();
        if (adInfo != null && adInfo.getTagList() != null) {
            for (AdNode node : adInfo.getTagList()) {
                names.add(node.getName());
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(adInfo == null ? "" : adInfo.getTitle())
                .setItems(names.toArray(new String[0]), null)
                .create();
        dialog.show();
        return dialog;
    }
}
