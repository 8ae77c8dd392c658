package com.vivo.mobilead.unified.base.vaf;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Who a template view tells of a tap or a slide on it, with the view's action and where it was lifted. */
public interface ClickListener {
    void onClick(ViewBase view, boolean autoDownload, String action, int rawX, int rawY, int x, int y);

    void onSlideClick(ViewBase view, boolean autoDownload, String action, int actionType, double range, int rawX,
                      int rawY, int x, int y);
}
