/*
 * Click listener bound to one AdActionView: the owner is fixed at construction and every click
 * goes to a native onClick.
 */
package com.adsdk.ads.nativead.view;

import android.support.util.xotWCLDi;
import android.view.View;

/**
 * AdActionView 的点击监听器
 */
public class ActionViewClickListener implements View.OnClickListener {
    /** 外部类引用 */
    public final AdActionView owner;

    static {
        // Runs once when the class loads.
        xotWCLDi.classes2Init0(10);
    }

    /**
     * 构造方法
     *
     * @param owner 外部类实例
     */
    public ActionViewClickListener(AdActionView owner) {
        this.owner = owner;
    }

    @Override
    public native void onClick(View view);
}
