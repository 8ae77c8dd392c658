package com.vivo.httpdns.core;

import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.util.NetworkState;

/**
 * Told of each network change of the client that {@code task} started. The watcher has already updated
 * NetworkState, whose detail is part of every cache key, so lookups on the new network do not reuse the old answers.
 */
public class NetworkStateListener implements NetworkChangeListener {
    private final DnsTask task;

    public NetworkStateListener(DnsTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        com.vivo.httpdns.log.HttpDnsLogger.info(task.name, NetworkState.getNetworkName());
    }
}
