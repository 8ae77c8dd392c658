/*
 * Extends the activity tracker to remember the latest resumed main and non-main activities, and to
 * push state codes into the shared StateManager as the main activity resumes, pauses and stops, or
 * as the tracked set fills and empties. restoreActivities seeds the map from an earlier tracker
 * and registers for login-state events. onStateChanged then removes that listener on event 2 and
 * replays the states it would have set. getTopActivity reads the two remembered hash codes,
 * preferring the main one.
 */
package com.vivo.unionsdk.activitytrack;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.account.state.LoginStateListener;
import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class TopActivityTracker extends ActivityTracker implements LoginStateListener {
    /**
     * Hash codes are never cleared; a destroyed activity's entry is removed instead, so lookups by
     * these keys return null.
     */
    private int mainActivityHash;
    private int secondaryActivityHash;

    /**
     * Copies only keys this tracker lacks. A copied entry in state 3 becomes the main activity
     * without any class check, and when several are in state 3, the last in the array's ascending
     * key order wins.
     */
    public void restoreActivities(SparseArray<ActivityInfo> activityInfos) {
        for (int i = 0; i < activityInfos.size(); i++) {
            int hashcode = activityInfos.keyAt(i);
            String info = StringDecoder.decryptString(new byte[]{}, 210) + hashcode;
            LOG.d(StringDecoder2.decode(new byte[]{}, 18), info);
            if (this.activityInfos.get(hashcode) == null) {
                this.activityInfos.put(hashcode, activityInfos.valueAt(i));
                if (activityInfos.valueAt(i).mState == 3) {
                    mainActivityHash = hashcode;
                }
            }
        }
        StateManager.getInstance().addListener(this);

    }

    /**
     * Falls back to the secondary activity when the main entry is gone, and returns null if
     * neither is still tracked.
     */
    public Activity getTopActivity() {
        ActivityInfo info = activityInfos.get(mainActivityHash);
        String logStr = StringDecoder.decryptString(new byte[]{}, 152) + mainActivityHash + StringDecoder.decryptString(new byte[]{}, 52) + info;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 121), logStr);
        if (info != null) {
            return info.mActivity;
        }
        info = activityInfos.get(secondaryActivityHash);
        if (info != null) {
            return info.mActivity;
        }
        return null;
    }

    @Override
    public void recordState(Activity activity, int state) {
        // Flags are decided before super.recordState changes the map; needSetState in particular
        // must see the map empty before the first activity is added.
        boolean needSetState = false;
        boolean needStartLogin = false;
        boolean needAddGameCenterState = false;

        int hashcode = activity.hashCode();

        if (activityInfos.size() == 0) {
            needSetState = true;
        }

        if (state == 3) {
            if (ActivityChecker.isMainActivity(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 102));
                mainActivityHash = hashcode;
            } else {
                LOG.d(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decryptString(new byte[]{}, 141));
                secondaryActivityHash = hashcode;
            }
        } else if (mainActivityHash == hashcode && state == 5) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decryptString(new byte[]{}, 247));
            needStartLogin = true;
        } else if (mainActivityHash == hashcode && state == 4) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 184));
            needAddGameCenterState = true;
        }

        String info = StringDecoder.decryptString(new byte[]{}, 30) + hashcode + StringDecoder.decryptString(new byte[]{}, 254) + state;
        LOG.i(StringDecoder2.decode(new byte[]{}, 185), info);

        super.recordState(activity, state);

        // While the StateManager reports 1, the map is still updated but no state is pushed.
        if (StateManager.getInstance().getState() == 1) {
            return;
        }

        // first activity tracked
        if (needSetState) {
            // The pushes run in the order 3, 7, 5 or 4, then 6, so the last one is what
            // StateManager holds. For example, destroying an untracked activity while the map is
            // empty pushes 3 and then 6.
            StateManager.getInstance().setState(3);
        }

        // main activity stopped
        if (needStartLogin) {
            StateManager.getInstance().setState(7);
        }

        // main activity paused, or main activity resumed
        if (needAddGameCenterState) {
            StateManager.getInstance().setState(5);
        } else if (state == 3 && ActivityChecker.isMainActivity(activity.getClass().getCanonicalName())) {
            StateManager.getInstance().setState(4);
        }

        // no activity left
        if (activityInfos.size() == 0) {
            StateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int event) {
        if (event == 2) {
            // Replays 3 when any activity is tracked and 4 when the main one still is, then stops
            // listening after this single event.
            StateManager.getInstance().removeListener(this);
            if (activityInfos.size() > 0) {
                StateManager.getInstance().setState(3);
            }
            if (activityInfos.get(mainActivityHash) != null) {
                StateManager.getInstance().setState(4);
            }
        }
    }
}
