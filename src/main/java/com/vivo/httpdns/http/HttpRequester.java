package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.TaskObserver;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.AppSettings;
import com.vivo.httpdns.dispatch.BaseRequestTask;
import com.vivo.httpdns.dispatch.ResolveChainTask;
import com.vivo.httpdns.params.ParamsSource;
import com.vivo.httpdns.response.DnsResponse;

/** Makes the host lookups of one client and the tasks that run them. */
public class HttpRequester {
    private final Config config;
    private final ParamsSource params;

    public HttpRequester(Config config, ParamsSource params) {
        this.config = config;
        this.params = params;
    }

    public DnsRequest createRequest(String host) {
        return new HttpDnsRequest(host, config, params);
    }

    public BaseRequestTask<DnsResponse> newRequestTask(AppSettings settings, DnsRequest request, TaskObserver<DnsResponse> observer) {
        return new ResolveChainTask(settings, request, config, null, null, observer);
    }
}
