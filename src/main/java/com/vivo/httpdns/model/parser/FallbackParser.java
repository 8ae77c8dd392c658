package com.vivo.httpdns.model.parser;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.parser.DefaultJsonParser;
import com.vivo.httpdns.response.parser.ErrorJsonParser;
import com.vivo.httpdns.response.parser.MapJsonParser;
import com.vivo.httpdns.response.parser.PlainTextParser;
import com.vivo.httpdns.response.parser.RequestFactory;

/** For a server of no known kind: the first format that yields IPs wins. */
public class FallbackParser implements RequestFactory {
    private final RequestFactory[] parsers = {
            new ErrorJsonParser(), new DefaultJsonParser(), new MapJsonParser(), new PlainTextParser()};

    @Override
    public CacheRecord parse(DnsResponse response, DnsRequest request, Config config, String body) {
        for (RequestFactory parser : parsers) {
            CacheRecord record = parser.parse(response, request, config, body);
            if (record != null && !record.isEmpty()) {
                return record;
            }
        }
        return CacheRecord.create(request.getHost());
    }
}
