package com.vivo.httpdns.network;

public interface NetworkChangeListener {
    void onNetworkChanged();
}
