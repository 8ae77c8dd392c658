package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Whether an ad's app is installed in at least the version the ad names. */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName, long minVersion) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode() >= minVersion;
        } catch (Exception e) {
            return false;
        }
    }
}
