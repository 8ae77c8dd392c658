/*
 * Answers a DNS request from the host cache when a fresh record of a compatible type exists, and
 * otherwise passes the request down the chain and caches what comes back. The store, config and
 * request all come from the chain's current call, and the cache key comes from the request. A hit
 * returns code 10 at once. A miss, an expired record or a type mismatch falls through to the next
 * interceptor, or to a -13 error when there is none.
 */
package com.vivo.httpdns.interceptor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.db.HostStore;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.task.HttpTask;

import java.io.IOException;
import java.util.Arrays;

public class RequestInterceptor extends HttpDnsInterceptor<DnsResponse> {

    private static final String logTag = null;

    public RequestInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 230));
    }

    @Override
    public DnsResponse intercept(HttpTask.Chain<DnsResponse> chain) throws IOException {
        boolean isInfoEnabled;
        String message;
        DnsRequest request = chain.call().getNetState();
        HostStore hostStore = chain.call().getDnsCache();
        CacheRecord entry = hostStore.getEntry(request.getCacheKey());
        Config config = chain.call().getConfig();
        // Checks run in order: missing or empty first, then expiry against the config, then type
        // match, so an expired record is never tested for type.
        if (entry == null || entry.isEmpty()) {
            message = StringDecoder2.decode(new byte[]{}, 37);
            new DnsResponse.Builder(chain, this).record(entry).code(-12).message(message).build();
        } else if (entry.isCacheExpired(config)) {
            message = StringDecoder2.decode(new byte[]{}, 232);
            new DnsResponse.Builder(chain, this).record(entry).code(-11).success(false).message(message).build();
        } else if ((entry.getIpType() & request.getIpType()) != 0) {
            message = StringDecoder.decryptString(new byte[]{}, 111) + request.getHost() + StringDecoder.decryptString(new byte[]{}, 202) + Arrays.toString(entry.getIps());
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 86), message);
            }
            return new DnsResponse.Builder(chain, this).code(10).success(true).record(entry).ipType(entry.getIpType()).message(message).build();
        } else {
            message = StringDecoder2.decode(new byte[]{}, 23);
            new DnsResponse.Builder(chain, this).record(entry).code(-14).success(false).message(message).build();
        }
        // The log flag is read once here and reused for the rest of the method.
        isInfoEnabled = HttpDnsLogger.internalLogEnabled;
        if (isInfoEnabled) {
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 19), message);
        }
        if (chain.nextInterceptor() == null) {
            message = StringDecoder.decryptString(new byte[]{}, 30);
            if (isInfoEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 246), message);
            }
            // -13 marks that no interceptor remains to resolve the miss; the specific miss reason
            // is only logged above.
            return new DnsResponse.Builder(chain, this).code(-13).message(message).build();
        } else if (isInfoEnabled) {
            HttpDnsLogger.warn(StringDecoder.decryptString(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 24) + chain.nextInterceptor().getName() + StringDecoder.decryptString(new byte[]{}, 215));
        }
        // The next interceptor's response is returned as is, whether or not it succeeded; an
        // IOException thrown there propagates to the caller and nothing is cached.
        DnsResponse response2 = chain.proceed();
        CacheRecord newEntry = response2.getRecord();
        // Null, empty or temporary records are not stored, so a later call does not find them here
        // as cache hits.
        if (!(newEntry == null || newEntry.isEmpty() || newEntry.isTemporary())) {
            if (isInfoEnabled) {
                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 75) + Arrays.toString(newEntry.getIps()));
            }
            // Stored under the same key that was read at the top of the method.
            hostStore.putEntry(request.getCacheKey(), newEntry);
        }
        return response2;
    }

}
