/*
 * Reports whether the ad SDK's reported version equals one expected string; a null version gives
 * false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.strings.StringDecoder2;

import com.kwad.sdk.api.KsAdSDK;

public class KsSdkVersion {

    public static boolean matchesSdkVersion() {
        String versionName = KsAdSDK.getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 232).equals(versionName);
    }
}
