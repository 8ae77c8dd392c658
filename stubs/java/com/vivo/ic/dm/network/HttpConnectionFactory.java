/*
 * Stand-in for the phone maker's download library's connection factory (com.vivo.ic.dm.network): opens the URL's
 * connection through the given proxy, or directly.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionFactory {
    private static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();

    public static HttpConnectionFactory getInstance() {
        return INSTANCE;
    }

    /** {@code type} is the caller's network kind; the connection is the same for each. */
    public URLConnection openConnection(URL url, Proxy proxy, int type) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
