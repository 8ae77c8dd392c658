/*
 * Applies per-request rules for HTTPS and upgrades from the Config provider value; only
 * HttpDnsRequest instances with a matching provider get a real check, and every other request or
 * provider returns true.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpDnsRequest;

import java.util.Map;

/**
 * 请求策略
 */
public class RequestPolicy {

    private static final String TAG = null;

    /**
     * 根据配置返回是否需要使用HTTPS
     */
    public static boolean shouldUseHttps(@NonNull DnsRequest request, @NonNull Config config) {
        if (request instanceof HttpDnsRequest) {
            // Provider 3 defers to config.isHttps(), while any other provider, or a
            // non-HttpDnsRequest request, falls through to requiring HTTPS.
            if (config.getProvider() == 3) {
                return config.isHttps();
            }
        }

        return true;
    }


    /**
     * 仅当请求为 HttpDnsRequest 且 provider 为 1 时，要求 cookieMap 非空且包含全部四个键
     */
    public static boolean isUpgradeAllowed(@NonNull DnsRequest request, Map<String, String> cookieMap,
                                           @NonNull Config config) {
        if (request instanceof HttpDnsRequest) {
            if (config.getProvider() == 1) {
                // The null check comes first so that containsKey is never called on a null map; if
                // any one of the four decoded keys is absent, the result is false.
                return cookieMap != null && cookieMap.containsKey(StringDecoder.decryptString(new byte[]{}, 123)) && cookieMap.containsKey(StringDecoder2.decode(new byte[]{}, 1)) && cookieMap.containsKey(StringDecoder.decryptString(new byte[]{}, 84)) && cookieMap.containsKey(StringDecoder2.decode(new byte[]{}, 55));
            }
        }
        // Other request types and other providers are allowed without looking at the cookies.
        return true;
    }

}
