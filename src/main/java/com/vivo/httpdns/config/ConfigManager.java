package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.core.AppSettings;
import com.vivo.httpdns.core.ExecutorUtils;
import com.vivo.httpdns.dispatch.BaseRequestTask;
import com.vivo.httpdns.http.ConfigRequest;
import com.vivo.httpdns.interceptor.config.ConfigFetcher;
import com.vivo.httpdns.interceptor.config.ServerShiftInterceptor;
import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.params.ParamsBuilder;
import com.vivo.httpdns.task.HttpTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** Holds one client's config and fetches it from the config servers, again once it has expired. */
public class ConfigManager {
    private final AppSettings settings;
    private final Config config = new Config();
    private final AtomicBoolean fetching = new AtomicBoolean();
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(ExecutorUtils.createThreadFactory(ConfigManager.class.getSimpleName(), true));
    private ParamsBuilder params;
    private String appKey;
    private volatile long lastFetchTime;

    public ConfigManager(AppSettings settings) {
        this.settings = settings;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
        this.params = new ParamsBuilder(context, appKey, config);
    }

    public Config getConfig() {
        return config;
    }

    public boolean isExpired() {
        return lastFetchTime == 0
                || System.currentTimeMillis() - lastFetchTime > config.getExpireTime() * 1000L;
    }

    /** The first fetch. */
    public void start() {
        refresh();
    }

    /** Fetches the config in the background, unless a fetch is running. */
    public void refresh() {
        if (!fetching.compareAndSet(false, true)) {
            return;
        }
        executor.execute(() -> {
            try {
                fetch();
            } finally {
                fetching.set(false);
            }
        });
    }

    /** Asks the config servers in turn until one answers; the answer updates the config in place. */
    void fetch() {
        lastFetchTime = System.currentTimeMillis();
        config.startFetch();
        ConfigRequest request = new ConfigRequest(appKey, config, params);
        BaseRequestTask<Config> task = new BaseRequestTask<Config>(settings, request, config, null, null, null) {
            @Override
            public Config resolve() throws IOException {
                List<HttpTask<Config>> steps = new ArrayList<>();
                steps.add(new ServerShiftInterceptor());
                steps.add(new ConfigFetcher());
                return new InterceptorChain<>(steps, 0, this).proceed();
            }
        };
        try {
            task.resolve();
        } catch (IOException e) {
            HttpDnsLogger.error(ConfigManager.class.getSimpleName(), e.toString());
        }
    }
}
