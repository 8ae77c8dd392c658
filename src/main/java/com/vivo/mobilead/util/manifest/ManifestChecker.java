/*
 * Singleton that checks the host app's manifest. checkAll runs the permission, activity and
 * meta-data checks in that order. Each check can throw IllegalStateException, and an earlier
 * failure stops the later checks.
 */
package com.vivo.mobilead.util.manifest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtils;

public class ManifestChecker {
    private static volatile ManifestChecker instance;

    private ManifestChecker() {
    }

    public static ManifestChecker getInstance() {
        if (instance == null) {
            synchronized (ManifestChecker.class) {
                if (instance == null) {
                    instance = new ManifestChecker();
                }

            }
        }
        return instance;
    }

    private void checkMetaData(Context context)
    {
        // Reads one integer meta-data entry, defaulting to -1. Only a value that was read and
        // differs from the expected one throws.
        boolean metaDataRead = false;
        int apiVersion = -1;
        try
        {
            // A missing metaData bundle raises an exception here, which is caught and logged,
            // leaving metaDataRead false.
            apiVersion = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt(StringDecoder2.decode(new byte[]{}, 24), -1);
            LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 209) + apiVersion);
            // -1 means absent, so a stored -1 behaves exactly like no entry.
            metaDataRead = apiVersion != -1;
        }
        catch (Exception e)
        {
            LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 159));
        }
        // a value that was read must match the expected one; a missing value is only logged
        if (metaDataRead && apiVersion != 6151)
        {
            LogUtils.logWarning(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 205));
            // For example, a stored 6150 logs and throws, while 6151 or no entry returns normally.
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 157));
        }
    }

    public void checkPermissions(Context context) {
        ManifestUtils.checkPermissions(context);
    }

    public void checkAll(Context context) {
        this.checkPermissions(context);
        // The boolean is ignored; a missing activity surfaces as the exception thrown inside
        // checkActivity.
        checkSdkActivity(context);
        this.checkMetaData(context);
    }

    public boolean checkSdkActivity(Context context) {
        String activity = StringDecoder2.decode(new byte[]{}, 146);
        return ManifestUtils.checkActivity(context, activity);
    }

}
