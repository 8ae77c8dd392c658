/*
 * Fans activity-level events out to every PageUsageStats held in pageStats, and passes network and
 * startup calls through to TaskDispatcher. pauseAll, resumeAll and destroyAll walk all stored
 * stats objects. onMainActivityStarted does the same with onCreate, but only when the given
 * activity's local class name matches the main activity name from SplashManager. Its instance
 * comes from the Singleton base, keyed by this class.
 */
package analytics.api;

import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.net.callback.ErrorCallback;
import app.net.client.TaskDispatcher;
import app.remoteconfig.SplashManager;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

/**
 * Activity的统计manager
 *
 * <p>
 * 负责把Activity的生命周期分发给各统计器
 */
public class PageStatsManager extends Singleton {

    /**
     * 记录统计过程中，当前已有的数据
     */
    public final HashMap<Integer, PageUsageStats> pageStats = new HashMap<>();

    /**
     * Casts whatever Singleton's getInstance returns for this class.
     */
    public static PageStatsManager getStatsManager() {
        return (PageStatsManager) getInstance(PageStatsManager.class);
    }

    public PageStatsManager() {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Pausing makes each stats object add the time since its last resume to its totals.
     */
    public void pauseAll() {
        if (pageStats.size() > 0) {
            Collection<PageUsageStats> values = pageStats.values();
            for (PageUsageStats value : values) {
                value.pause();
            }
        }
    }

    public void setCallback(ErrorCallback callback) {
        TaskDispatcher.getInstance().registerListener(callback);
    }

    public void event(String s, HashMap<String, String> hashGetter) {
        TaskDispatcher.getInstance().forwardConfig(s, hashGetter);
    }

    /**
     * Resuming restarts each stats object's timer; values are visited in HashMap order, so no
     * order between pages is kept.
     */
    public void resumeAll() {
        if (pageStats.size() > 0) {
            Collection<PageUsageStats> values = pageStats.values();
            for (PageUsageStats value : values) {
                value.resume();
            }
        }
    }

    public void destroyAll() {
        if (pageStats.size() > 0) {
            Collection<PageUsageStats> values = pageStats.values();
            for (PageUsageStats value : values) {
                value.onDestroy();
            }
        }
    }

    public void onMainActivityStarted(Activity mainActivity) {
        // A null activity, or any activity other than the main one, does nothing.
        if (mainActivity != null
                && TextUtils.equals(mainActivity.getLocalClassName(),
                SplashManager.getInstance().getMainActivityName())) {
            if (pageStats.size() > 0) {
                LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 103),
                        StringDecoder2.decode(new byte[]{}, 136));
                Collection<PageUsageStats> values = pageStats.values();
                for (PageUsageStats value : values) {
                    value.onCreate();
                }
            }
        }
    }

    public void init() {
        TaskDispatcher.getInstance().runStartup();
    }

    /**
     * Overwrites the stored launch count with the value given rather than adding to it.
     */
    public void saveLaunchCount(int appLaunchCount) {
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 91), appLaunchCount);
    }
}
