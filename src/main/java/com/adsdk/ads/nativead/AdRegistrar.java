package com.adsdk.ads.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 广告注册器接口
 */
public interface AdRegistrar {
    /**
     * 注册广告视图
     *
     * @param container      广告容器视图组
     * @param clickableViews 可点击视图列表
     * @param layoutParams   布局参数
     */
    void registerAd(ViewGroup container,
                    List<View> clickableViews,
                    FrameLayout.LayoutParams layoutParams);
}
