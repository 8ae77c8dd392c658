package com.adsdk.ads.nativead.view;

import android.support.util.xotWCLDi;
import android.view.View;

/**
 * AdActionView 的点击监听器
 */
public final class AdActionClickListener implements View.OnClickListener {
    /** 外部类引用 */
    public final AdActionView owner;

    static {
        // Runs once at class load and must precede the native onClick.
        xotWCLDi.classes2Init0(429);
    }

    /**
     * 构造方法
     *
     * @param owner 外部类实例
     */
    public AdActionClickListener(AdActionView owner) {
        // The owner is final. Clicks are always handled for this AdActionView.
        this.owner = owner;
    }

    /**
     * 点击事件处理逻辑
     *
     * @param view 触发事件视图
     */
    @Override
    public final native void onClick(View view);
}
