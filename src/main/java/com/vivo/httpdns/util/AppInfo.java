/*
 * Reads the host app's identity from the Android PackageManager and keeps it in static fields, so
 * the package name, manifest meta-data, version code and version name are looked up once and
 * reused by later calls. The lookups go through getApplicationInfo and getPackageInfo, which log a
 * NameNotFoundException and return null so callers can fall back to defaults. The remaining
 * helpers compare a given package name with the app's own, shortening or rewriting other apps'
 * names and turning the app's own name into an empty string.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.log.HttpDnsLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AppInfo {

    /**
     * These static caches are filled without locking, so concurrent first calls may each query the
     * system before one write wins.
     */
    private static String packageNameCache;
    private static Bundle metaDataCache;
    private static String versionCodeCache;
    private static String versionNameCache;
    public static final String NULL_CONSTANT =null;
    private static final String NULL_DEFAULT = null;

    public static String getPackageName(Context context) {
        // An empty cached value triggers another lookup, so an empty name from the context is
        // never kept as final.
        if (TextUtils.isEmpty(packageNameCache)) {
            packageNameCache = context.getPackageName();
        }
        return packageNameCache;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                // GET_META_DATA is needed for the returned ApplicationInfo to carry the manifest
                // metaData bundle that getMetaData reads.
                return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 247), e);
            }
        }
        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (null == context) {
            return null;
        }
        // A null result is not cached, so a failed lookup or an app without meta-data is looked up
        // again on the next call.
        if (null == metaDataCache) {
            ApplicationInfo ai = getApplicationInfo(context);
            metaDataCache = null == ai ? null : ai.metaData;
        }
        return metaDataCache;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                // Flag 0 requests only the basic package fields, which include versionCode and
                // versionName.
                return packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 214), e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        if (null == context) {
            // A null context returns a fixed default without touching the cache.
            return StringDecoder2.decode(new byte[]{}, 99);
        }
        if (null == versionCodeCache) {
            PackageInfo packageInfo = getPackageInfo(context);
            // A missing PackageInfo is cached as "-1", so a failed lookup is not retried for the
            // rest of the process.
            versionCodeCache = String.valueOf(null == packageInfo ? -1 : packageInfo.versionCode);
        }
        return versionCodeCache;
    }

    public static String getVersionName(Context context) {
        if (null == context) {
            return StringDecoder2.decode(new byte[]{}, 24);
        }
        if (null == versionNameCache) {
            PackageInfo packageInfo = getPackageInfo(context);
            if (null != packageInfo && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionNameCache = packageInfo.versionName;
            } else {
                // The fallback is cached too, so an empty or unavailable version name is not
                // looked up again.
                versionNameCache = StringDecoder.decryptString(new byte[]{}, 151);
            }
        }
        return versionNameCache;
    }

    private static String shortenPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        // split treats the separator as a regular expression and drops trailing empty parts, so an
        // input made only of separators can give zero parts, which the next check handles.
        String[] splits = packageName.split(StringDecoder2.decode(new byte[]{}, 100));
        int length = splits.length;
        if (length <= 0) {
            return packageName;
        }
        String result = "";
        // Up to three parts keep only the last one, four or five parts keep everything from index
        // 2, and six or more keep the last three; for example seven parts give start 4 and join
        // parts 4, 5 and 6, while four parts join parts 2 and 3, each pair separated by the
        // decoded joiner.
        if (length <= 3) {
            return splits[length - 1];
        } else {
            int start = 2;
            if (length >= 6) {
                start = length - 3;
            }
            for (int i = start; i < length; i++) {
                result = result + splits[i];
                if (i!= length - 1){
                    result = result + StringDecoder.decryptString(new byte[]{}, 203);
                }
            }
        }
        return result;
    }

    public static String getPackageSuffix(Context context, String packageName) {
        // Without a context the name cannot be compared with the app's own, so it is shortened,
        // and an empty name shortens to an empty string.
        if (context == null) {
            return shortenPackageName(packageName);
        } else if (!TextUtils.isEmpty(packageName) && !(context.getPackageName().equals(packageName))) {
            return shortenPackageName(packageName);
        } else {
            return "";
        }
    }

    public static String getPackageOrDefault(Context context, String packageName) {
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    public static String sanitizeName(Context context, String pkgName) {
        // The app's own name and an empty name both become the empty string before the regex
        // replacement, so only other apps' names produce text.
        if (TextUtils.isEmpty(pkgName) || pkgName.equals(context.getPackageName())) {
            pkgName = "";
        }
        return pkgName.replaceAll(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder.decryptString(new byte[]{}, 213));
    }

}
