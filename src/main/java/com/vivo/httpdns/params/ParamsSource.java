package com.vivo.httpdns.params;

import com.vivo.httpdns.http.DnsRequest;

import java.util.Map;

/** The device and app values that the servers' queries carry. */
public interface ParamsSource {
    String getImei();

    Map<String, String> buildHeaders();

    String getUuid();

    String getAppKey();

    Map<String, String> buildBaseParams();

    String getSdkVersion();

    Map<String, String> buildParams(DnsRequest request);

    void putParam(Map<String, String> params, String key, String value);
}
