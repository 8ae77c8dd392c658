package app.registry;

import app.registry.analytics.AnalyticsService;
import app.registry.listener.CacheListener;
import app.registry.modules.AdConfig;
import app.registry.modules.DbHelper;
import app.registry.modules.InterstitialEngine;

/** The program's optional services: each slot stays null until a module registers itself; callers check for null. */
public final class ServiceLocator {
    public static AdConfig paramsBuilder;
    public static InterstitialEngine urlBuilder;
    public static DbHelper dbHelper;
    public static AnalyticsService stringCodec;
    public static AnalyticsService analyticsService;
    public static CacheListener serviceHelper;
    public static Downloader downloader;

    private ServiceLocator() {
    }

    public interface Downloader {
        void showDialog();
    }
}
