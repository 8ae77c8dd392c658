package app.adsdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.remoteconfig.RemoteConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The program's context holder: the application, the last resumed (active) activity and the newest living (top)
 * activity.
 * {@link #init(Activity)} runs from the start (AppState.initContext) and tracks the activities from then on.
 */
public final class AdSdkCore implements Application.ActivityLifecycleCallbacks {
    private static final AdSdkCore INSTANCE = new AdSdkCore();

    private Application application;
    private WeakReference<Activity> active = new WeakReference<>(null);
    private final List<WeakReference<Activity>> living = new ArrayList<>();
    private RemoteConfig config;

    public static AdSdkCore sharedInstance() {
        return INSTANCE;
    }

    /** Starts tracking; the activity that starts the program is seeded as created and active. */
    public synchronized void init(Activity start) {
        Application app = start.getApplication();
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
        onActivityCreated(start, null);
        active = new WeakReference<>(start);
    }

    public boolean isInitialized() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActiveActivity() {
        return active.get();
    }

    public synchronized Activity getTopActivity() {
        for (int i = living.size() - 1; i >= 0; i--) {
            Activity activity = living.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The context to show things in: the active activity, else the application. */
    public Context getDisplayContext() {
        Activity activity = getActiveActivity();
        return activity != null ? activity : application;
    }

    /** The remote config, read once when first asked. */
    public synchronized RemoteConfig getConfig() {
        if (config == null && application != null) {
            config = RemoteConfig.load(application);
        }
        return config;
    }

    /** Attributes the install to the channel the server named: the analytics layer hears it. */
    public void reportChannel(String appId, String channel, int source) {
        HashMap<String, String> values = new HashMap<>();
        values.put("appid", appId);
        values.put("channel", channel);
        values.put("source", String.valueOf(source));
        Analytics.report("channel", values);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        remove(activity);
        living.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        active = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        remove(activity);
        if (active.get() == activity) {
            active = new WeakReference<>(null);
        }
    }

    private void remove(Activity activity) {
        for (int i = living.size() - 1; i >= 0; i--) {
            Activity a = living.get(i).get();
            if (a == null || a == activity) {
                living.remove(i);
            }
        }
    }
}
