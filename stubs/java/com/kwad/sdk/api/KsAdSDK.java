package com.kwad.sdk.api;

/** Stand-in for a third-party ad SDK's entry: no such SDK is carried, so it has no version. */
public class KsAdSDK {
    public static String getSDKVersion() {
        return "";
    }
}
