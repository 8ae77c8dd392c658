package com.vivo.httpdns;

import com.vivo.httpdns.db.CacheRecord;

/** A lookup's answer for the app: host, IPs, code and message. */
public class DnsResult {
    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    public DnsResult(CacheRecord record) {
        this(record.getHost(), record.getIps());
    }

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
