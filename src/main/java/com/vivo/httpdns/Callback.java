package com.vivo.httpdns;

/** Result of an asynchronous lookup: the host's IPs, or an error code and message. */
public interface Callback {
    void succeed(String[] ips);

    void failed(int code, String msg);
}
