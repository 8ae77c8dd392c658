package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A native express ad's view, as the app places it: the ad's frame, telling the app's media listener of its video. */
public class VivoNativeExpressView extends FrameLayout {
    protected final AdInfo adInfo;
    protected final IBidding bidding;
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, AdInfo adInfo, IBidding bidding) {
        super(context);
        this.adInfo = adInfo;
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        removeAllViews();
    }
}
