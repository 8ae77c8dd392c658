/*
 * Click listener bound to one AdPresenter, fixed at construction, whose onClick is implemented in
 * native code.
 */
package com.adsdk.ads.nativead.view;

import android.support.util.xotWCLDi;
import android.view.View;

/**
 * AdPresenter 的点击监听器
 */
public class AdPresenterClickListener implements View.OnClickListener {
    /** 外部类引用 */
    public final AdPresenter owner;

    static {
        // Runs once when the class loads.
        xotWCLDi.classes2Init0(175);
    }

    /**
     * 构造方法
     *
     * @param owner 外部类实例
     */
    public AdPresenterClickListener(AdPresenter owner) {
        this.owner = owner;
    }

    @Override
    public native void onClick(View view);
}
