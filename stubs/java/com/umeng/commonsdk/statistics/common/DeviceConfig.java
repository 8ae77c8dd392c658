/* Stand-in for a third-party analytics SDK's device helper (not on Maven Central): the ids its server would
 * assign are "" (none). */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public final class DeviceConfig {
    private DeviceConfig() {
    }

    public static String getDeviceIdForGeneral(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }
}
