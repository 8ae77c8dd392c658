package com.qq.e.comm.managers.status;

/** Stand-in for a third-party ad SDK's status: no such SDK is carried, so it has no version. */
public class SDKStatus {
    public static String getSDKVersion() {
        return "";
    }
}
