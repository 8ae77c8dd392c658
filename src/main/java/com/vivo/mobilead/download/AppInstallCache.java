package com.vivo.mobilead.download;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.util.UrlLauncher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad apps whose download was asked for, by package: started, or ready to install. The download itself is the
 * phone maker's download service (AdDownloader, out of the build), so a started download stays pending here.
 */
public class AppInstallCache {
    private static final AppInstallCache INSTANCE = new AppInstallCache();
    private final Map<String, Boolean> packages = new ConcurrentHashMap<>();

    public static AppInstallCache getInstance() {
        return INSTANCE;
    }

    private static String packageOf(AdInfo adInfo) {
        AdAppInfo app = adInfo == null ? null : adInfo.getEndCardInfo();
        return app == null ? null : app.getSummary();
    }

    public boolean containsPackage(String packageName) {
        return packageName != null && packages.containsKey(packageName);
    }

    public boolean isPackageReady(String packageName) {
        return packageName != null && Boolean.TRUE.equals(packages.get(packageName));
    }

    public void startDownload(AdInfo adInfo, int clickedFrom, int flags) {
        String packageName = packageOf(adInfo);
        if (!TextUtils.isEmpty(packageName) && !packages.containsKey(packageName)) {
            packages.put(packageName, Boolean.FALSE);
        }
    }

    /** The ad's app is installed: its download is done with, and the app opens. */
    public void handleInstalled(AdInfo adInfo) {
        String packageName = packageOf(adInfo);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        packages.remove(packageName);
        Context context = AdContextManager.getInstance().getContext();
        if (context != null) {
            UrlLauncher.launchApp(context, packageName, adInfo, "", "", "");
        }
    }
}
