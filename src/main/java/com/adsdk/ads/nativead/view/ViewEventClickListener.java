/*
 * Click listener bound to one EventAdView, kept in a final field; onClick is implemented in native
 * code.
 */
package com.adsdk.ads.nativead.view;

import android.support.util.xotWCLDi;
import android.view.View;

/**
 * EventAdView 的点击监听器
 *
 * @see EventAdView
 */
public class ViewEventClickListener implements View.OnClickListener {
    /** 外部类引用 */
    public final EventAdView owner;

    static {
        // Runs once on class load, before any instance.
        xotWCLDi.classes2Init0(504);
    }

    /**
     * 构造方法
     *
     * @param owner 外部类实例
     */
    public ViewEventClickListener(EventAdView owner) {
        this.owner = owner;
    }

    @Override
    public native void onClick(View view);
}
