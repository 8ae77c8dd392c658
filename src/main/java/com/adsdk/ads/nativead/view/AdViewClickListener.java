package com.adsdk.ads.nativead.view;

import android.support.util.xotWCLDi;
import android.view.View;

/** AdItemView 的点击监听器 */
public final class AdViewClickListener implements View.OnClickListener {
    /** 外部类引用 */
    public final AdItemView owner;

    static {
        // Runs once at class load and must precede the first call to the native onClick.
        xotWCLDi.classes2Init0(600);
    }

    /**
     * 构造方法
     *
     * @param owner 外部类实例
     */
    public AdViewClickListener(AdItemView owner) {
        // The owner is final. Every click this listener handles is routed to this single
        // AdItemView.
        this.owner = owner;
    }

    /**
     * 处理点击事件
     *
     * @param view 被点击的视图
     */
    @Override
    public final native void onClick(View view);
}
