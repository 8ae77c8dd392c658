package com.qq.e.comm.managers.setting;

/** Stand-in for a third-party ad SDK's settings: keeps whether the user agreed to its privacy terms. */
public class GlobalSetting {
    private static volatile boolean agreed;

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreed = agree;
    }
}
