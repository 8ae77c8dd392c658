package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/** A choice in the dialog that asks the user to keep watching: 503 the ad (a real click), 504 close, 505 the ad (an auto click). */
public interface RetainClickListener {
    void onRetainClick(ClickInfo clickInfo, int choice);
}
