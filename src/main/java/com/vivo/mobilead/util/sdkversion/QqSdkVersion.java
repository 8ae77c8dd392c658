/*
 * Tells whether the ad SDK status reports exactly one expected version; calling equals on the
 * expected string makes a null report false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.strings.StringDecoder;

import com.qq.e.comm.managers.status.SDKStatus;

public class QqSdkVersion {

    public static boolean matchesSdkVersion() {
        String versionName = SDKStatus.getSDKVersion();
        return StringDecoder.decryptString(new byte[]{}, 184).equals(versionName);
    }
}
