package com.adsdk.ads.nativead.view;

import com.adsdk.ads.model.AdDataModel;

/**
 * 视图类型解析器接口
 */
public interface ViewTypeResolver {
    /**
     * 获取视图类型
     *
     * @param data 广告数据
     * @return 视图类型
     */
    int resolveType(AdDataModel data);
}
