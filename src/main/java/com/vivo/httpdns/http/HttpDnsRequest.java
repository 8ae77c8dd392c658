package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsSource;

import java.util.LinkedHashMap;
import java.util.Map;

/** A host lookup at the HTTP-DNS servers; each server is a group the lookup may move on to. */
public class HttpDnsRequest extends DnsRequest {
    private boolean retried;

    public HttpDnsRequest(String host, Config config, ParamsSource params) {
        super(host, config, params);
    }

    @Override
    protected Map<String, String> buildQuery() {
        return params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params.buildParams(this));
    }

    public boolean hasNextGroup() {
        return serverIndex + 1 < config.getServerIps().length;
    }

    public void moveToNextGroup() {
        retried = shiftServer();
    }

    public boolean isRetried() {
        return retried;
    }

    /** Answered by another server than the first. */
    public boolean isFallback() {
        return serverIndex > 0;
    }

    /** Looked up past the host cache (the memory-resolve chain). */
    public boolean isFallbackMode() {
        return isNoCache();
    }
}
