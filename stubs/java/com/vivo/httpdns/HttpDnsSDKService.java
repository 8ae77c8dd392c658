package com.vivo.httpdns;

import java.net.InetAddress;

/**
 * Stand-in for the HTTP-DNS service (a name server reached over HTTP, not part of this program): names are
 * resolved by the system's resolver.
 */
public class HttpDnsSDKService {

    public static String[] getIpsByHostSync(String appKey, String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (Exception e) {
            return null;
        }
    }
}
