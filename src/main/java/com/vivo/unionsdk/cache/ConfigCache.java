/*
 * Keeps app configuration values in a ConfigStore and refreshes them from the network when they go
 * stale, then notifies queued listeners on the main thread. One shared instance comes from
 * getSharedInstance, and init must be called before anything else because the store, listener list
 * and handler are only created there. refresh queues the listener and checks a stored version
 * string and the last update time to decide whether the cache is still valid. It then either
 * notifies at once or calls fetchConfig, whose success callback saves the returned map and stamps
 * the update time.
 */
package com.vivo.unionsdk.cache;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.MessageText;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigCache {

    /**
     * Used as the fallback string when no interval is stored; refresh multiplies it by
     * secondsToMillis, so 60 becomes 3,600,000 ms.
     */
    private static long defaultIntervalSeconds = 1 * 60;

    /**
     * Multiplier applied to the stored interval in refresh: 60 * 1000 = 60,000 ms per unit of the
     * stored value.
     */
    private static long secondsToMillis = 60 * 1000;

    private Context context;
    private ConfigStore store;
    private Handler handler;
    /**
     * Listeners waiting for the next dispatch; a Vector, so adding from callers and clearing on
     * the main thread go through its synchronized methods.
     */
    private List<RefreshListener> callbacks;

    private boolean refreshing;

    private ConfigCache() {
    }

    public static ConfigCache getSharedInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Keeps the application context instead of the passed one, and binds the handler to the main
     * looper so every dispatch runs on the UI thread.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.store = new ConfigStore(this.context);
        this.callbacks = new Vector<RefreshListener>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取配置
     *
     * @param key          配置key
     * @param defaultValue 找不到时返回的默认值
     */
    public String getConfig(String key, String defaultValue) {
        return store.getConfig(key, defaultValue);
    }

    /**
     * 缓存过期时，刷新缓存数据，并回调。如果缓存有效，直接回调。
     */
    public void refresh(String info, RefreshListener l) {
        LOG.i(StringDecoder.decryptString((new byte[]{}), 107), StringDecoder2.decode((new byte[]{}), 104) + info);

        // A null listener still runs the validity check and a possible fetch; it just receives no
        // callback.
        if (l != null) {
            callbacks.add(l);
        }
        boolean contains = false;
        String version = store.getConfig(StringDecoder2.decode((new byte[]{}), 249), "");
        // The cache counts as valid when a non-empty info string appears inside the stored version
        // value; a null or empty info skips this test.
        if (!TextUtils.isEmpty(info) && version.contains(info)) {
            LOG.i(StringDecoder.decryptString((new byte[]{}), 51), StringDecoder2.decode((new byte[]{}), 0));
            contains = true;
        }

        long lastUpdatedTime = FlagStore.getInstance(context).getLastUpdateTime();
        long refreshInterval = defaultIntervalSeconds;
        try {
            String refreshIntervalStr = store.getConfig(StringDecoder2.decode((new byte[]{}), 192), String.valueOf(defaultIntervalSeconds));
            // The stored value is parsed as an int and scaled, so "5" gives 300,000 ms. A
            // non-numeric value throws and is logged below, and the time check never runs, so
            // validity then rests on the version test alone.
            refreshInterval = Integer.parseInt(refreshIntervalStr) * secondsToMillis;
            LOG.i(StringDecoder2.decode((new byte[]{}), 122), StringDecoder2.decode((new byte[]{}), 73) + refreshInterval);
            LOG.i(StringDecoder.decryptString((new byte[]{}), 199), StringDecoder.decryptString((new byte[]{}), 92) + lastUpdatedTime);
            LOG.i(StringDecoder2.decode((new byte[]{}), 253), StringDecoder.decryptString((new byte[]{}), 195) + System.currentTimeMillis());
            // Valid while now is before last update plus interval: a last update at 1,000,000 with
            // a 300,000 ms interval stays valid until 1,300,000.
            if (refreshInterval + lastUpdatedTime > System.currentTimeMillis()) {
                // 缓存仍有效
                contains = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decryptString((new byte[]{}), 89), StringDecoder2.decode((new byte[]{}), 73) + e);
        }

        if (contains) {
            dispatchCallbacks();
            return;
        }

        // A zero update time means no fetch has ever succeeded, so there is no cached data to
        // report and listeners wait for the fetch result instead.
        if (lastUpdatedTime != 0) {
            // 回调使用之前缓存的数据。
            dispatchCallbacks();
        }
        // 请求最新配置
        fetchConfig(info);
    }

    /**
     * Posts to the main thread; the runnable calls every queued listener and then empties the
     * list, so a later dispatch only reaches listeners added after this one ran.
     */
    private void dispatchCallbacks() {
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             for (RefreshListener l : callbacks) {
                                 l.onRefreshed();
                             }
                             callbacks.clear();
                         }
                     }

        );
    }

    private void fetchConfig(String info) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(StringDecoder.decryptString((new byte[]{}), 233), StringDecoder2.decode((new byte[]{}), 29));
        headers.put(StringDecoder.decryptString((new byte[]{}), 173), info);
        headers.put(StringDecoder2.decode((new byte[]{}), 137), StringDecoder.decryptString((new byte[]{}), 235));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Reads the cookie through a new ConfigStore on the app context, falling back to an
            // empty string when none is stored.
            String cookie = new ConfigStore(context).getConfig(StringDecoder.decryptString((new byte[]{}), 122), "");
            headers.put(StringDecoder2.decode((new byte[]{}), 216), cookie);
        }

        String lastLoginAccount = AccountCookieManager.getInstance(context).getLastAccount();
        headers.put(StringDecoder2.decode((new byte[]{}), 87), lastLoginAccount);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(StringDecoder.decryptString((new byte[]{}), 250), StringDecoder2.decode((new byte[]{}), 112) + error.toString());

                // Failure still dispatches so waiting listeners get called; the update time is
                // left unchanged, so the next refresh treats the cache as stale again unless the
                // version test passes.
                dispatchCallbacks();
                refreshing = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The data is the Map<String, String> that ConfigParser sets on its result.
                Map<String, String> configs = (Map<String, String>) result.getData();
                if (configs != null) {
                    store.saveAll(configs);
                }
                dispatchCallbacks();
                // The time is stamped only on success and after the configs are saved, which
                // starts the next validity window.
                FlagStore.getInstance(context).setLastUpdateTime(System.currentTimeMillis());
                refreshing = false;
            }
        };

        DataParser parser = new ConfigParser(context);

        DataRequester.requestData(MessageText.CONFIG_REQUEST, headers, listener, parser);
    }

    /**
     * INSTANCE is created when this holder class is first loaded, so every caller of
     * getSharedInstance shares one ConfigCache.
     */
    public static class InstanceHolder {
        private static final ConfigCache INSTANCE = new ConfigCache();

        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }

    public interface RefreshListener {
        void onRefreshed();
    }

}
