package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.client2.SdkManager;

import java.io.File;
import java.security.MessageDigest;

/** Package, process and value helpers of the SDK. */
public class Helpers {

    /** The installed version of a package, or -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "package:versionName:versionCode" of the calling app. */
    public static String formatPackageVersion(Context context) {
        String pkg = context.getPackageName();
        return pkg + ":" + getAppVersionName(context, pkg) + ":" + getAppVersionCode(context, pkg);
    }

    public static String getCurrentProcessNameNew(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the SDK runs inside a third-party app, not a system app. */
    public static boolean isThirdApp() {
        Context context = SdkManager.getAppContext(SdkManager.getInstance());
        return context == null || (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** Whether the SDK runs from a downloaded plugin rather than the game's own classes. */
    public static boolean isDynamicEnv() {
        return SdkManager.getInstance().getClientClassLoader() != Helpers.class.getClassLoader();
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int stringToInt(String value, int def) {
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean stringToBoolean(String value, boolean def) {
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value.trim());
    }

    public static void openByBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    /** SHA-256 of the first signing certificate of an APK file, in hex; "" when unreadable. */
    @SuppressWarnings("deprecation")
    public static String getSignatureSha256(String apkPath) {
        try {
            Context context = SdkManager.getAppContext(SdkManager.getInstance());
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0 || !new File(apkPath).exists()) {
                return "";
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
