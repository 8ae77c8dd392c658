/*
 * Deprecated FrameLayout subclass whose onAttachedToWindow is implemented in native code, after
 * class-load setup through xotWCLDi.
 */
package com.adsdk.ads.nativead;

import android.support.util.xotWCLDi;
import android.widget.FrameLayout;

@Deprecated
public class NativeAdLayout extends FrameLayout {
    static {
        xotWCLDi.classes2Init0(685);
    }

    /**
     * 构造函数
     */
    protected NativeAdLayout() {
        super(null);
    }

    @Override
    public native void onAttachedToWindow();
}
