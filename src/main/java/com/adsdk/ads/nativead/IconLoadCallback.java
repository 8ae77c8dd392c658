package com.adsdk.ads.nativead;

import android.graphics.Bitmap;

/**
 * 图标加载完成回调接口
 */
public interface IconLoadCallback {
    /**
     * 图标加载成功回调方法
     *
     * @param iconBitmap 加载完成的Bitmap图标
     */
    void onIconLoadSuccess(Bitmap iconBitmap);
}
