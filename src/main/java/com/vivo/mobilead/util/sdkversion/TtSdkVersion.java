/*
 * Compares the version reported by the ad manager with one expected string, exactly and
 * case-sensitively; a null report returns false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.strings.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkVersion {

    public static boolean matchesSdkVersion() {
        String versionName = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decryptString(new byte[]{}, 115)
                .equals(versionName);
    }
}
