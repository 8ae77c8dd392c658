package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.request.FetchTask;
import com.vivo.mobilead.util.ConfigStore;
import com.vivo.mobilead.util.DeviceInfoManager;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** The ad SDK's context: the app it runs in, its id, and the start of its parts. */
public class AdContextManager {
    private static volatile AdContextManager instance;
    private final SdkConfig sdkConfig = new SdkConfig();
    private volatile Context context;
    private volatile String appId;
    private volatile boolean initialized;

    public static AdContextManager getInstance() {
        if (instance == null) {
            synchronized (AdContextManager.class) {
                if (instance == null) {
                    instance = new AdContextManager();
                }
            }
        }
        return instance;
    }

    /** Starts the SDK once: device data, disk caches, the tracking database, the activity tracker, anti-fraud, privacy config, then the config request. */
    public synchronized void init(Context ctx, String appId, VCustomController controller) {
        if (initialized) {
            if (appId != null) {
                this.appId = appId;
                fetchConfig();
            }
            return;
        }
        if (ctx == null) {
            return;
        }
        this.context = ctx.getApplicationContext();
        this.appId = appId;
        DeviceUtils.init(context);
        DiskCache.getInstance().initCaches(context);
        DatabaseManager.getInstance().init(context);
        if (context instanceof Application) {
            ActivityTracker.getInstance().registerLifecycle((Application) context);
            ConfigStore.getInstance().initAntiFraud((Application) context);
        }
        DeviceInfoManager.getInstance().loadConfig(controller);
        initialized = true;
        fetchConfig();
    }

    /** Asks the server for the SDK config of the app id (kept by AdConfigManager2), off the main thread. */
    private void fetchConfig() {
        final String id = appId;
        if (!TextUtils.isEmpty(id)) {
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    try {
                        new FetchTask(id, null).call();
                    } catch (Exception e) {
                        LogUtils.logDebug(getClass().getSimpleName(), String.valueOf(e));
                    }
                }
            });
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** 1 once the SDK is started, else 0. */
    public int getState() {
        return initialized ? 1 : 0;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /** Whether the host lets the SDK collect device data: no host setting reaches the SDK here, so it may. */
    public boolean isDataCollectionAllowed() {
        return true;
    }

    public boolean isInfoCollectionEnabled() {
        return isDataCollectionAllowed();
    }

    /** 1 restricts what the SDK collects (no IP); no host setting reaches the SDK here. */
    public int getCollectMode() {
        return 0;
    }

    public int getRestrictionMode() {
        return getCollectMode();
    }

    /** Which third-party ad SDKs the host app carries: none here. */
    public static class SdkConfig {
        public boolean isGdt() {
            return false;
        }

        public boolean isKs() {
            return false;
        }

        public boolean isTt() {
            return false;
        }

        public boolean isThird() {
            return isGdt() || isKs() || isTt();
        }
    }
}
