package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.task.HttpTask;

/** A named step of a lookup's chain. */
public abstract class HttpDnsInterceptor<T> implements HttpTask<T> {
    private final String name;

    public HttpDnsInterceptor(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
