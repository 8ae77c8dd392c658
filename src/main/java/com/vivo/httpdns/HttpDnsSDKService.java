package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.core.DnsServiceImpl;
import com.vivo.mobilead.manager.AdContextManager;

/**
 * The ad SDK's door to HTTP-DNS. The first lookup starts the client with the ad SDK's context; until the client is
 * ready (and whenever a lookup fails) the answer is empty and the caller connects as usual.
 */
public class HttpDnsSDKService {
    private static DnsServiceImpl service;

    public static String[] getIpsByHostSync(String pkg, String host) {
        DnsServiceImpl dns = start(AdContextManager.getInstance().getContext());
        return dns == null ? new String[0] : dns.getCachedIps(pkg, host);
    }

    private static synchronized DnsServiceImpl start(Context context) {
        if (service == null && context != null) {
            DnsServiceImpl dns = new DnsServiceImpl();
            if (dns.init(context, null)) {
                service = dns;
            }
        }
        return service;
    }
}
