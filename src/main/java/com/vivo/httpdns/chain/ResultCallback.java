package com.vivo.httpdns.chain;

public interface ResultCallback<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
