package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for a third-party ad network's express ad view (its SDK is not to be had): a plain frame that keeps the
 * media listener it is given. It has no video of its own, so preloading has nothing to fetch.
 */
public class NativeExpressADView extends FrameLayout {
    private NativeExpressMediaListener mediaListener;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    public void preloadVideo() {
    }

    public void destroy() {
        mediaListener = null;
        removeAllViews();
    }
}
