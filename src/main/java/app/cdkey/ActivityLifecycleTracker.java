package app.cdkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import ad.config.RefreshConfigReader;
import app.ads.manager.AdManager3;
import app.ads.manager.AdSourceAdapter;
import app.asset.crypto.MetaDataReader;
import app.config.remote.ReportManager;
import app.cache.net.AdRequest;

import com.torletor.agent.SocialAgentManager;

/** Owns the start activity's Lifecycle and hands each activity event on to the program's parts. */
public class ActivityLifecycleTracker {
    private final TrackerLifecycle lifecycle;
    private Activity activity;
    private boolean splashShown;
    private long lastSplash;

    public ActivityLifecycleTracker(LifecycleOwner owner) {
        this.lifecycle = new TrackerLifecycle(owner);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.activity = activity;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (started()) {
            createParts();
        }
    }

    /** AppState's start has finished (the player's consent): an activity created before it gets the parts' create hooks now. */
    void onStartFinished() {
        if (activity != null) {
            createParts();
        }
    }

    /** The parts get no activity event before AppState's start has finished; the Lifecycle moves all the same. */
    private static boolean started() {
        return AppState.getInstance().isKey();
    }

    private void createParts() {
        AppState state = AppState.getInstance();
        state.analytics.activityCreate(activity);
        state.analyticsPlugins.onActivityCreated(activity);
        state.pay.onActivityCreate(activity);
        SocialAgentManager.getInstance().activityOnCreate(activity);
        AdManager3.sharedInstance().activityOnCreate(activity);
    }

    public void onStart() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (!started()) {
            return;
        }
        AdRequest.getInstance().activityOnStart(activity);
        SocialAgentManager.getInstance().activityonStart(activity);
    }

    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (!started()) {
            return;
        }
        SocialAgentManager.getInstance().activityOnStop(activity);
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (!started()) {
            return;
        }
        AppState.getInstance().getLifeCycleService().onActivityResume(activity);
        AppState state = AppState.getInstance();
        state.analytics.activityResume(activity);
        state.analyticsPlugins.onActivityResumed(activity);
        state.pay.onActivityResume(activity);
        SocialAgentManager.getInstance().activityOnResume(activity);
        AdManager3.sharedInstance().activityOnResume(activity);
    }

    public void onPause(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        if (!started()) {
            return;
        }
        AppState.getInstance().getLifeCycleService().onActivityPause(activity);
        ReportManager.getInstance().onActivityPause(activity);
        AppState state = AppState.getInstance();
        state.analytics.activityPause(activity);
        state.analyticsPlugins.onActivityPaused(activity);
        state.pay.onActivityPause(activity);
        SocialAgentManager.getInstance().activityOnPause(activity);
        AdManager3.sharedInstance().activityOnPause(activity);
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (!started()) {
            return;
        }
        AppState.getInstance().analyticsPlugins.onActivityDestroyed(activity);
        AdRequest.getInstance().activityOnDestroy(activity);
        SocialAgentManager.getInstance().activityOnDestroy(activity);
        AdManager3.sharedInstance().activityOnDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!started()) {
            return;
        }
        AppState.getInstance().pay.onActivityResult(activity, requestCode, resultCode, data);
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (!started()) {
            return;
        }
        AppState.getInstance().pay.onActivityNewIntent(intent);
        SocialAgentManager.getInstance().activityOnNewIntent(activity, intent);
    }

    public void maybeShowAd(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        MetaDataReader.hideSystemUi(activity);
        if (!started()) {
            return;
        }
        // The splash on first focus; on a later one again once the remote config's refresh interval (s) is over.
        long now = SystemClock.elapsedRealtime();
        int refresh = RefreshConfigReader.readRefreshInterval();
        if (!splashShown || (refresh > 0 && now - lastSplash >= refresh * 1000L)) {
            splashShown = true;
            lastSplash = now;
            AppState.getInstance().showSplash();
        }
    }

    /** The back key: the ad plugins first, then the login SDK's exit prompt, else the game ends. */
    public void onRestart() {
        for (AdSourceAdapter plugin : AdManager3.sharedInstance().plugins) {
            if (plugin.onBackPressed()) {
                return;
            }
        }
        if (!AppState.getInstance().exitThroughSdk(activity)) {
            activity.finish();
        }
    }
}
