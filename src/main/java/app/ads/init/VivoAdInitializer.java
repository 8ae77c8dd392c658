package app.ads.init;

import android.app.Application;

import com.vivo.mobilead.manager.AdContextManager;

/** Starts the ad SDK with the app's key once, remembers when, and tells the ad plugin. */
public final class VivoAdInitializer {
    private static final VivoAdInitializer INSTANCE = new VivoAdInitializer();

    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public static VivoAdInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey) {
        if (initSuccess || application == null) {
            return;
        }
        AdContextManager.getInstance().init(application, appKey, null);
        initTime = System.currentTimeMillis();
        initSuccess = true;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK was started (ms), 0 before. */
    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }

    public interface InitCallback2 {
        void onSuccess();
    }
}
