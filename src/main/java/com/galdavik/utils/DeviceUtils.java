/*
 * Reads three facts for other code: the installed app's version code, the display's pixel size,
 * and whether the API level is 25 or lower. The screen size method picks one of two private
 * helpers by API level. On API 30 and above it uses the current window metrics, and below that it
 * uses the default display's real size. If either dimension comes back as -1, it falls back to the
 * resource display metrics. None of the methods keep state between calls.
 */
package com.galdavik.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.RequiresApi;

import app.strings.StringDecoder2;
import app.strings.StringDecoder2;

import app.asset.crypto.LogUtils;

public class DeviceUtils {
    private static final String TAG = null;

    /**
     * Looks up the calling app's own package through the application context; on API 28 and above
     * it returns the full long version code, otherwise the int versionCode widened to long.
     */
    public static long getAppVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged, so the method returns the initial 0; the privacy
            // check compares this value with the stored one.
            Log.e(StringDecoder2.decode(new byte[0], 205), StringDecoder2.decode(new byte[0], 131) + e.getMessage());
        }
        return versionCode;
    }

    /**
     * Returns the width as the Pair's first element and the height as its second, both in pixels.
     */
    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        /*
         * Screen width and height
         * */
        int realWidth = 0;
        int realHeight = 0;
        // API 30 (R) and above use window metrics, and lower levels use the display's real size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size physicalScreenSize30 = getPhysicalScreenSize30(context);
            realWidth = physicalScreenSize30.getWidth();
            realHeight = physicalScreenSize30.getHeight();
            LogUtils.debug(StringDecoder2.decode(new byte[0], 43), StringDecoder2.decode(new byte[0], 157) + physicalScreenSize30.getWidth() + StringDecoder2.decode(new byte[0], 193) + physicalScreenSize30.getHeight());
        } else {
            Size physicalScreenSize29 = getPhysicalScreenSize29(context);
            realWidth = physicalScreenSize29.getWidth();
            realHeight = physicalScreenSize29.getHeight();
            LogUtils.debug(StringDecoder2.decode(new byte[0], 196), StringDecoder2.decode(new byte[0], 82) + physicalScreenSize29.getWidth() + StringDecoder2.decode(new byte[0], 221) + physicalScreenSize29.getHeight());
        }
        // If either helper dimension is -1, both values are replaced by the resource display
        // metrics, so width and height always come from the same source.
        if (realWidth == -1 || realHeight == -1) {
            realWidth = context.getResources().getDisplayMetrics().widthPixels;
            realHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return new Pair<>(realWidth, realHeight);
    }

    /**
     * Below API 30, casts the system service named by the decoded string to WindowManager and
     * reads the default display's real size, which counts system bar areas; a null service gives 0
     * by 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Size getPhysicalScreenSize29(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[0], 42));
        if (windowManager != null) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getRealSize(size);
            return new Size(size.x, size.y);
        }
        return new Size(0, 0);
    }

    /**
     * On API 30 and above, uses the bounds of the current window metrics, for example 1080 by 2400
     * on a full-screen device; a null service gives 0 by 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Size getPhysicalScreenSize30(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[0], 34));
        if (windowManager != null) {
            WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = currentWindowMetrics.getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }


    /**
     * True for API level 25 (N_MR1) and below, so level 24 returns true and level 26 returns
     * false.
     */
    public static boolean isLowerThenAndroid7() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return true;
        }
        return false;
    }
}
