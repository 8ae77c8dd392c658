/*
 * Wraps one third-party ad SDK, GDTAdSdk: it starts the SDK, passes on the privacy-consent flag
 * and builds a string map of SDK details. buildSdkInfoMap first sets four fixed keys to empty
 * strings. It then calls getCommonInfo, which adds SDK-provided ids, the appId and config info,
 * but only when appId is non-empty.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vivo.mobilead.manager.AdConfigManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告第三方SDK管理类
 */

public class AdSdkHelper {

    public AdSdkHelper() {}


    /**
     * 初始化广点通SDK
     */
    public static void initSdk(Context context, String appId) {
        // A null context or an empty appId skips start-up silently, with no error and no retry.
        if (context != null && !TextUtils.isEmpty(appId)) {
            GDTAdSdk.init(context, appId);
        }
    }

    private static void getCommonInfo(Map<String, String> map, String appId) {
        // With an empty appId the map is left exactly as the caller passed it.
        if (!TextUtils.isEmpty(appId)) {
            // Any exception ends the filling early and is swallowed. Entries put before the
            // failure stay: if getSDKInfo throws, only the buyer-id entry has been added.
            try {
                map.put(StringDecoder2.decode(new byte[]{}, 5), GDTAdSdk.getGDTAdManger().getBuyerId(null));
                map.put(StringDecoder.decryptString(new byte[]{}, 149), GDTAdSdk.getGDTAdManger().getSDKInfo(appId));
                map.put(StringDecoder.decryptString(new byte[]{}, 254), appId);
                map.put(StringDecoder.decryptString(new byte[]{}, 1), AdConfigManager2.getInstance().getConfigInfo());
            } catch (Exception e) {
            }
        }
    }

    public static Map<String, String> buildSdkInfoMap(String appId) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 49), "");
        map.put(StringDecoder2.decode(new byte[]{}, 130), "");
        map.put(StringDecoder2.decode(new byte[]{}, 41), "");
        map.put(StringDecoder2.decode(new byte[]{}, 80), "");
        // Because the defaults are put first, the returned map always holds the four default keys,
        // even when getCommonInfo adds nothing.
        getCommonInfo(map, appId);
        return map;
    }

    /**
     * 第三方SDK配置当前是否同意授权隐私
     */
    public static void setPrivacyAgreed(boolean isPrivacy) {
        // The flag goes straight to the SDK's global setting and is not stored here.
        GlobalSetting.setAgreePrivacyStrategy(isPrivacy);
    }
}
