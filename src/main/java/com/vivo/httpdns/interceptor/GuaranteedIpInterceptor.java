/*
 * Resolves a host from a fixed list of fallback addresses held in the config, as one step of a DNS
 * interceptor chain. It reads the config and host from the chain's current call. If the config is
 * forbidden or the feature is off, it stops early with an error response. Otherwise it splits the
 * configured list, drops entries matched by the config's error IPs or patterns, and returns a
 * successful record built from what is left. When nothing usable remains, it hands control to the
 * next interceptor if there is one, and otherwise returns its own error response.
 */
package com.vivo.httpdns.interceptor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import android.text.TextUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.task.HttpTask;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuaranteedIpInterceptor extends HttpDnsInterceptor<DnsResponse> {

    private static final String logTag = null;

    public GuaranteedIpInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 148));
    }

    @Override
    public DnsResponse intercept(HttpTask.Chain<DnsResponse> chain) throws IOException {
        Config config = chain.call().getConfig();
        String host = chain.call().getNetState().getHost();
        // A forbidden config ends the call with code -2 and never consults later interceptors,
        // unlike the empty-list and no-match cases further down.
        if (config.isForbiden()) {
            return new DnsResponse.Builder(chain, this).code(-2).message(StringDecoder2.decode(new byte[]{}, 210)).build();
        } else if (!config.isIpGuaranteedEnable()) {
            String message = StringDecoder.decryptString(new byte[]{}, 139);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 29), message);
            }
            // A disabled feature also returns at once, with code -33, without continuing the
            // chain.
            return new DnsResponse.Builder(chain, this).code(-33).message(message).build();
        } else {
            String message;
            DnsResponse response;
            String ips = config.getGuaranteedIps(host);
            // TextUtils.isEmpty covers both null and an empty string; either gives code -32 but
            // still falls through to the handoff below.
            if (TextUtils.isEmpty(ips)) {
                message = StringDecoder.decryptString(new byte[]{}, 183);
                response = new DnsResponse.Builder(chain, this).code(-32).message(message).build();
            } else {
                // String.split drops trailing empty strings, so a list made only of separators
                // yields an empty array and goes straight to the -31 case.
                String[] ipArray = ips.split(StringDecoder2.decode(new byte[]{50}, 30));
                if (ipArray.length > 0) {
                    List<String> result = new ArrayList<>();
                    for (String ip : ipArray) {
                        // Each address is kept only if the config's error list does not exclude
                        // it; for example, three addresses with one excluded leave two in the
                        // record.
                        if (HttpDnsUtils.isHostNotExcluded(ip, config.getErrorIpsOrRegexs())) {
                            result.add(ip);
                        }
                    }
                    if (result.size() > 0) {
                        CacheRecord newEntry2 = CacheRecord.create(host, (String[]) result.toArray(new String[result.size()]));
                        message = StringDecoder.decryptString(new byte[]{}, 185) + host + StringDecoder.decryptString(new byte[]{}, 68) + result;
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 20), message);
                        }
                        // Success carries code 30 and ip type 8 whatever forms the listed
                        // addresses take, and this is the only path that returns a record.
                        return new DnsResponse.Builder(chain, this).success(true).code(30).record(newEntry2).ipType(8).message(message).build();
                    }
                }
                // Reached both when the split produced nothing and when every address was
                // excluded.
                message = StringDecoder2.decode(new byte[]{}, 138);
                response = new DnsResponse.Builder(chain, this).code(-31).message(message).build();
            }
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 226), message);
            }
            // Without a next interceptor, the local error response (-32 or -31) goes back to the
            // caller; otherwise it is dropped and the next interceptor's result is returned
            // instead.
            if (chain.nextInterceptor() == null) {
                return response;
            }
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decryptString(new byte[]{}, 2) + chain.nextInterceptor().getName() + StringDecoder2.decode(new byte[]{}, 9));
            }
            return chain.proceed();
        }
    }

}
