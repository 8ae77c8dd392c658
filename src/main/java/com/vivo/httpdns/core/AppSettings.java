package com.vivo.httpdns.core;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.db.HostStore;
import com.vivo.httpdns.dispatch.BaseRequestTask;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.util.ProcessInfo;

/** What a lookup task needs from the client that runs it. */
public interface AppSettings {
    ConfigManager getConfigManager();

    ProcessInfo getConnectivityHelper();

    default ProcessInfo getProcessInfo() {
        return getConnectivityHelper();
    }

    void enqueue(DnsTask task);

    void scheduleNext(DnsTask task);

    /** An asynchronous task has finished: the next waiting one may run. */
    default void asyncFinished(DnsTask task) {
        scheduleNext(task);
    }

    /** A synchronous lookup has finished. */
    default void syncFinished(BaseRequestTask task) {
        onEvent(task);
    }

    BaseCollector getCollector();

    HttpRequester getHttpRequester();

    HostStore getDnsCache();

    void preResolve(String host);

    void onEvent(BaseRequestTask task);
}
