package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.ClickListener;
import com.vivo.mobilead.unified.base.vafutil.VafViewUtils;

/** A shake of an animated template view: it is a click of the view at its centre, and the animation restarts. */
public class ShakeAnimListener implements ShakeManager.ShakeListener {
    private final ShakeManager shakeManager;
    private final LottieAnimView animView;
    private final View hintView;
    private final ViewBase viewBase;
    private final ClickListener clickListener;
    private final boolean autoDownload;

    public ShakeAnimListener(Context context, ShakeManager shakeManager, LottieAnimView animView, View hintView,
                             ViewBase viewBase, ClickListener clickListener, boolean autoDownload) {
        this.shakeManager = shakeManager;
        this.animView = animView;
        this.hintView = hintView;
        this.viewBase = viewBase;
        this.clickListener = clickListener;
        this.autoDownload = autoDownload;
    }

    @Override
    public void onShake(double x, double y, double strength) {
        View shaken = hintView != null ? hintView : animView;
        int[] location = new int[2];
        shaken.getLocationOnScreen(location);
        int cx = shaken.getWidth() / 2;
        int cy = shaken.getHeight() / 2;
        animView.resumeAnimation();
        if (clickListener != null) {
            clickListener.onClick(viewBase, autoDownload, VafViewUtils.getActionString(viewBase), location[0] + cx,
                    location[1] + cy, cx, cy);
        }
    }
}
