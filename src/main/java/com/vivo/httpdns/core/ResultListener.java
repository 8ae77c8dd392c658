package com.vivo.httpdns.core;

public interface ResultListener<T> {
    void onResult(T result);
}
