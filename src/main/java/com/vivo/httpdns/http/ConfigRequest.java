package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsSource;

import java.util.LinkedHashMap;
import java.util.Map;

/** The request for the remote config, sent to the servers in turn until one answers. */
public class ConfigRequest extends DnsRequest {

    public ConfigRequest(String appKey, Config config, ParamsSource params) {
        super(appKey, config, params);
    }

    @Override
    protected Map<String, String> buildQuery() {
        return params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params.buildBaseParams());
    }
}
