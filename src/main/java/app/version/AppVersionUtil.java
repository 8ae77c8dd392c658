/*
 * Reads this app's version code and name from PackageManager once and caches them in static
 * fields. isVersionChanged compares them with values kept in ConfigStore, and saveVersionInfo
 * writes the current ones there. getVersionCode must run before versionName is read, because only
 * that call fills versionName.
 */
package app.version;

import app.asset.crypto.ConfigStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppVersionUtil {
    public static String versionName = "";

    /**
     * A value of -1 means not yet loaded, or the lookup failed.
     */
    public static long versionCode = -1;


    /**
     * Queries the package only while the cache holds -1, so a failed lookup is retried on the next
     * call. Android P and later use getLongVersionCode; older releases fall back to the int
     * versionCode field.
     */
    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    /**
     * Reports a change whenever either stored entry is absent, as on a first run. Otherwise it
     * compares both code and name.
     */
    public static boolean isVersionChanged(Context context) {
        if (ConfigStore.contains(StringDecoder2.decode(new byte[]{}, 0), "")
                && ConfigStore.contains(StringDecoder2.decode(new byte[]{}, 89), "")) {
            // Calling this first also fills the static versionName used just below.
            long currentVersionCode = getVersionCode(context);
            long savedVersionCode = ConfigStore.getLong(StringDecoder.decryptString(new byte[]{}, 142), "", -1L);
            String savedVersionName = ConfigStore.getString(versionName, "", "");
            if (currentVersionCode == savedVersionCode && versionName.equals(savedVersionName)) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * The local variables shadow the static fields. getVersionCode runs first so the static
     * versionName is loaded before it is stored.
     */
    public static void saveVersionInfo(Context context) {
        long versionCode = getVersionCode(context);
        ConfigStore.putLong(StringDecoder.decryptString(new byte[]{}, 79), "", versionCode);
        String versionName = AppVersionUtil.versionName;
        ConfigStore.putString(StringDecoder2.decode(new byte[]{}, 234), "", versionName);
    }
}
