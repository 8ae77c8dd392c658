package com.vivo.httpdns;

/** Result of an asynchronous lookup as a value of type T; errors arrive as for {@link Callback}. */
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
