package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for a third-party ad SDK's entry (not on Maven Central). The host app carries no such SDK: init keeps
 * the app id, and the manager has no buyer id or SDK info to give.
 */
public class GDTAdSdk {
    private static final Manager MANAGER = new Manager();
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static Manager getGDTAdManger() {
        return MANAGER;
    }

    public static class Manager {
        public String getBuyerId(java.util.Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String id) {
            return "";
        }
    }
}
