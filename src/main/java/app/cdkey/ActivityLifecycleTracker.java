package app.cdkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.asset.crypto.MetaDataReader;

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
    }

    public void onStart() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The social area (SocialAgentManager) joins start here.
    }

    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // The social area (SocialAgentManager) joins stop here.
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppState.getInstance().getLifeCycleService().onActivityResume(activity);
        // Pay, social, analytics and ad areas join resume here.
    }

    public void onPause(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AppState.getInstance().getLifeCycleService().onActivityPause(activity);
        // Pay, social, analytics and ad areas join pause here.
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Pay, social, analytics and ad areas join destroy here.
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Pay (SdkLifecycleService), social and analytics areas take activity results here.
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // Pay (SdkLifecycleService), social and analytics areas take new intents here.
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
