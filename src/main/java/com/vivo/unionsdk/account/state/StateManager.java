/*
 * Holds a single login state integer, starting at 1, and a list of LoginStateListener observers.
 * setState ignores repeated values; otherwise it stores the value and notifies a snapshot of the
 * listeners synchronously on the calling thread. addListener registers a listener at most once,
 * then replays on the UI thread the ordered steps leading to the current state, so late
 * subscribers catch up. init wires a TopActivityTracker to the context and restores saved
 * activities, and getActivity reads that tracker's top activity.
 */
package com.vivo.unionsdk.account.state;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activitytrack.TopActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class StateManager {

    private int state = 1;
    private List<LoginStateListener> listeners = new ArrayList<>();

    private TopActivityTracker activityStore = new TopActivityTracker();

    public static StateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return state;
    }

    /**
     * The JVM loads the holder class once and thread-safely, so INSTANCE is built on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private static final StateManager INSTANCE = new StateManager();

        public static StateManager getInstance() {
            return INSTANCE;
        }
    }

    private StateManager() {
    }

    public void removeListener(LoginStateListener listener) {
        listeners.remove(listener);
    }

    // Replays the intermediate states leading up to the current one on the UI thread.
    private void dispatchState(final LoginStateListener listener) {
        // Captured before posting, so the replay uses the state at registration time even if
        // setState runs before the task executes.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Example: state 4 replays 1, 2, 3, 4; state 5 or 3 replays 1, 2, 3; state 6 or 2
                // replays 1, 2; any other value replays only 1.
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void init(Context context, SparseArray<ActivityInfo> activities) {
        activityStore.registerCallbacks(context);
        activityStore.restoreActivities(activities);
    }

    public Activity getActivity() {
        return activityStore.getTopActivity();
    }

    public void addListener(LoginStateListener listener) {
        // Duplicates are not added, but the replay still runs on every call, so adding a listener
        // twice delivers two replays.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        dispatchState(listener);
    }

    public void setState(int newState) {
        if (state == newState) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 169) + newState);
            return;
        }
        state = newState;
        LOG.d(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 222) + newState);
        // Iterating a copy lets a listener remove itself inside onStateChanged without breaking
        // the loop.
        ArrayList<LoginStateListener> copy = new ArrayList<>(listeners);
        for (LoginStateListener listener : copy) {
            // Unlike the replay, this runs on whatever thread called setState.
            listener.onStateChanged(newState);
        }
    }
}
