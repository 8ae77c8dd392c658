/*
 * Reports which apps are on the device: getInstalledPackageNames builds one delimited string of up
 * to 300 non-system package names, and isPackageInstalled answers single-package queries through a
 * lazily created ten-entry cache. A timestamp kept both in a static field and in AdConfigManager
 * lets callers test whether an hour has passed since it was set.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.mobilead.manager.AdConfigManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppUtil {

    private static PackageExistenceCache packageCache;

    /**
     * Zero means unset, so getCachedTime falls back to the value held by AdConfigManager.
     */
    private static long cachedTime;

    public static boolean isAdEnabled() {
        return DeviceInfoManager.getInstance().isApplistAllowed();
    }

    public static String getInstalledPackageNames(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            List<PackageInfo> pkgInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES);
            if (pkgInfoList != null && pkgInfoList.size() > 0) {
                int count = 0;
                // count grows only for accepted packages, so skipped system apps do not use up the
                // 300-name limit.
                for (int i = 0; i < pkgInfoList.size() && count < 300; i++) {
                    PackageInfo pkgInfo = pkgInfoList.get(i);
                    // Skip system apps and entries without a package name
                    if (pkgInfo == null || (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ||
                            TextUtils.isEmpty(pkgInfo.packageName)) {
                        continue;
                    }

                    count++;
                    // The decoded prefix goes in once, before the first accepted name; when no
                    // package is accepted the builder stays empty and the result is empty.
                    if (sb.length() == 0) {
                        sb.append(StringDecoder2.decode(new byte[]{-6}, 129));
                    }
                    sb.append(pkgInfo.packageName)
                            .append(StringDecoder2.decode(new byte[]{-20}, 192));
                }
            }
        } catch (Exception e) {
        }
        // Exceptions above are swallowed, and whatever was appended before one is still trimmed
        // and returned; a builder of zero or one character is left as is.
        if (sb.length() > 1) {
            // Replace the trailing separator
            sb.replace(sb.length() - 1, sb.length(), StringDecoder.decryptString(new byte[]{}, 27));
        }
        return sb.toString();
    }

    public static int isPackageInstalled(Context context, String packageName) {
        // Invalid input answers 0 without creating or touching the cache.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return 0;
        }
        if (packageCache == null) {
            packageCache = new PackageExistenceCache();
        }
        return packageCache.lookupPackage(context, packageName);
    }

    /**
     * With a stored time of 1,000,000 and a current time of 4,700,000 the difference is 3,700,000
     * ms, over the one-hour 3,600,000, so the result is true; exactly one hour still counts as
     * fresh.
     */
    public static boolean isCacheExpired() {
        long currentTime = System.currentTimeMillis();
        long cachedTime = getCachedTime();
        long diff = currentTime - cachedTime;
        return diff > 3_600_000L;
    }

    /**
     * Both stores are written so that getCachedTime finds the value whichever source it reads.
     */
    public static void setCachedTime(long time) {
        InstalledAppUtil.cachedTime = time;
        AdConfigManager.getInstance().setCachedTime(time);
    }

    private static long getCachedTime() {
        if (cachedTime != 0) {
            return cachedTime;
        }
        return AdConfigManager.getInstance().getCachedTime();
    }

    public static class PackageExistenceCache extends LinkedHashMap<String, Integer> {

        public PackageExistenceCache() {
            // Access order is on, so each get moves a hit to the newest slot and eviction drops
            // the least recently read name.
            super(11, 1f, true);
        }

        public int lookupPackage(Context ctx, String packageName) {
            // Misses are cached as 0 too, so a package installed after its first lookup keeps
            // reading 0 until its entry is evicted.
            if (this.containsKey(packageName)) {
                return this.get(packageName);
            }
            PackageInfo info = null;
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                try {
                    info = pm.getPackageInfo(packageName, 0);
                } catch (Exception ignore) {
                }
            }
            boolean isInstalled = info != null;
            int result = isInstalled ? 1 : 0;
            this.put(packageName, result);
            return result;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // Checked after each put: an eleventh key evicts the eldest, capping the map at 10
            // entries.
            return this.size() > 10;
        }
    }
}
