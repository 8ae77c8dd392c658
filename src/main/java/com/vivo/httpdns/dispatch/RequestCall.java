package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.chain.TaskObserver;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.HostStore;
import com.vivo.httpdns.http.DnsRequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** A lookup as its chain's steps see it. */
public interface RequestCall<T> {
    SSLSocketFactory getSslSocketFactory();

    TaskObserver<T> getCallback();

    Config getConfig();

    DnsRequest getNetState();

    HostnameVerifier getHostnameVerifier();

    HostStore getDnsCache();
}
