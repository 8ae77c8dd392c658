/*
 * Keeps a map from each live activity's hash code to an ActivityInfo holding its latest lifecycle
 * state. Once registerCallbacks attaches the listener to the Application, each overridden callback
 * except the save-instance-state one turns its event into a state number and passes it to
 * recordState, which subclasses may override. unregisterCallbacks detaches that same listener
 * instance.
 */
package com.vivo.unionsdk.activitytrack;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityTracker {
    /**
     * Keyed by Activity.hashCode(); entries leave only when state 6 arrives, so an activity
     * destroyed while the callbacks are unregistered stays in the map.
     */
    public SparseArray<ActivityInfo> activityInfos = new SparseArray<>();
    // states: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks
            = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }
    };

    /**
     * Casts the application context to Application, so a context whose application context is not
     * an Application throws ClassCastException.
     */
    public void registerCallbacks(Context context) {
        ((Application) context.getApplicationContext()).
                registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context context) {
        ((Application) context.getApplicationContext()).
                unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Destroy (6) removes the entry, and a destroy for an untracked activity changes nothing.
     * Otherwise an existing entry's mState is overwritten, and an unseen activity gets a new
     * entry, so one first seen at resume starts at 3 rather than 1.
     */
    public void recordState(Activity activity, int state) {
        int hashcode = activity.hashCode();
        String info = StringDecoder2.decode(new byte[]{}, 116) + hashcode + StringDecoder.decryptString(new byte[]{}, 1) + state;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 127), info);

        if (state == 6) {
            activityInfos.remove(hashcode);
        } else if (activityInfos.get(hashcode) != null) {
            activityInfos.get(hashcode).mState = state;
        } else {
            activityInfos.put(hashcode, new ActivityInfo(activity, state));
        }
    }

    /**
     * Returns the live map itself, so callers see later updates and can change it.
     */
    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }
}
