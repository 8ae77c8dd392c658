package com.vivo.httpdns.response.parser;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;

/** Reads a server's answer body into a record for the requested host. */
public interface RequestFactory {
    CacheRecord parse(DnsResponse response, DnsRequest request, Config config, String body);
}
