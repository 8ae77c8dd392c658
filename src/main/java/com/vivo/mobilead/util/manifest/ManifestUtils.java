/*
 * Static manifest checks that throw IllegalStateException when a required activity is not
 * resolvable or a listed permission is not requested. Whether a permission is granted at runtime
 * is only logged, never enforced.
 */
package com.vivo.mobilead.util.manifest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtils;

public class ManifestUtils {
    private static String tag = "CheckManifestUtils";

    /**
     * Builds an explicit intent for the class inside the app's own package. A null resolve throws,
     * so the method only ever returns true.
     */
    public static boolean checkActivity(Context context, String activityClassName) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityClassName);
        if (packageManager.resolveActivity(intent, 0) == null) {
            Log.i(tag, activityClassName + StringDecoder2.decode(new byte[]{}, 49));
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 115) + activityClassName
                    + StringDecoder2.decode(new byte[]{}, 253));
        }
        return true;
    }

    public static void checkPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Each listed permission must be among those requested in the manifest. The first one
        // missing, in array order, throws.
        for (String permission : Permissions.permissions) {
            if (!hasPermission(permission, context)) {
                LogUtils.logWarning(tag, StringDecoder.decryptString(new byte[]{}, 114));
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 96) + permission
                        + StringDecoder2.decode(new byte[]{}, 74));
            }
            // On API 23 and above a requested permission is also checked for grant. -1 is
            // PackageManager.PERMISSION_DENIED, which is logged only.
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionState = packageManager.checkPermission(permission, packageName);
                if (-1 == permissionState) {
                    LogUtils.logWarning(tag, StringDecoder.decryptString(new byte[]{}, 131) + permission);
                }
            }
        }
    }

    public static boolean hasPermission(String permission, Context context) {
        try {
            // Exact string comparison. Any exception while reading package info yields false,
            // which makes checkPermissions throw.
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null) {
                for (String requested : requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
