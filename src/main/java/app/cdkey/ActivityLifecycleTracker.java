package app.cdkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.asset.crypto.MetaDataReader;
import app.config.remote.ReportManager;
import app.cache.net.AdRequest;

import com.torletor.agent.SocialAgentManager;

/** Owns the start activity's Lifecycle and hands each activity event on to the program's parts. */
public class ActivityLifecycleTracker {
    private final TrackerLifecycle lifecycle;
    private Activity activity;

    public ActivityLifecycleTracker(LifecycleOwner owner) {
        this.lifecycle = new TrackerLifecycle(owner);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.activity = activity;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Pay, social, analytics and ad areas join the create event here.
        AppState state = AppState.getInstance();
        state.analytics.activityCreate(activity);
        state.analyticsPlugins.onActivityCreated(activity);
        state.pay.onActivityCreate(activity);
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }

    public void onStart() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AdRequest.getInstance().activityOnStart(activity);
        SocialAgentManager.getInstance().activityonStart(activity);
    }

    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        SocialAgentManager.getInstance().activityOnStop(activity);
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppState.getInstance().getLifeCycleService().onActivityResume(activity);
        // Pay, social, analytics and ad areas join resume here.
        AppState state = AppState.getInstance();
        state.analytics.activityResume(activity);
        state.analyticsPlugins.onActivityResumed(activity);
        state.pay.onActivityResume(activity);
        SocialAgentManager.getInstance().activityOnResume(activity);
    }

    public void onPause(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AppState.getInstance().getLifeCycleService().onActivityPause(activity);
        ReportManager.getInstance().onActivityPause(activity);
        // Pay, social, analytics and ad areas join pause here.
        AppState state = AppState.getInstance();
        state.analytics.activityPause(activity);
        state.analyticsPlugins.onActivityPaused(activity);
        state.pay.onActivityPause(activity);
        SocialAgentManager.getInstance().activityOnPause(activity);
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Pay, social, analytics and ad areas join destroy here.
        AppState.getInstance().analyticsPlugins.onActivityDestroyed(activity);
        AdRequest.getInstance().activityOnDestroy(activity);
        SocialAgentManager.getInstance().activityOnDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppState.getInstance().pay.onActivityResult(activity, requestCode, resultCode, data);
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppState.getInstance().pay.onActivityNewIntent(intent);
        SocialAgentManager.getInstance().activityOnNewIntent(activity, intent);
    }

    public void maybeShowAd(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        MetaDataReader.hideSystemUi(activity);
        // The app ads area shows the splash on first focus and the configured ad on a later one.
    }

    /** The back key: the ad layer, then the pay and login areas' exit prompts, come first here. */
    public void onRestart() {
        if (!AppState.getInstance().exitThroughSdk(activity)) {
            activity.finish();
        }
    }
}
