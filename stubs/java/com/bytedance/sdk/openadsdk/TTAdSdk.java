package com.bytedance.sdk.openadsdk;

/** Stand-in for a third-party ad SDK's entry: no such SDK is carried, so its manager has no version. */
public class TTAdSdk {
    private static final Manager MANAGER = new Manager();

    public static Manager getAdManager() {
        return MANAGER;
    }

    public static class Manager {
        public String getSDKVersion() {
            return "";
        }
    }
}
