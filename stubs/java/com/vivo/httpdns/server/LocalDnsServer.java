/*
 * Stand-in for the HTTP-DNS service (the resolve and config servers, which are not to be had): a small HTTP server on
 * 127.0.0.1 that resolves the host named in a request's query with this machine's resolver and answers
 * {"host": ..., "ttl": ..., "ips": [...]}; a request that names no resolvable host gets 400. start() points the
 * client's setting (httpdns.servers) at it.
 */
package com.vivo.httpdns.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalDnsServer {
    private static final int TTL_SECONDS = 60;

    private final HttpServer server;
    private final AtomicInteger requestCount = new AtomicInteger();

    private LocalDnsServer(HttpServer server) {
        this.server = server;
    }

    public static LocalDnsServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalDnsServer dns = new LocalDnsServer(server);
        server.createContext("/", dns::handle);
        server.start();
        System.setProperty("httpdns.servers", "127.0.0.1:" + server.getAddress().getPort());
        return dns;
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject answer = query == null ? null : resolveFirstHost(query);
        byte[] body = (answer == null ? "no host" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject resolveFirstHost(String query) {
        for (String pair : query.split("&")) {
            String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
            if (!value.matches("[A-Za-z0-9.-]*[A-Za-z][A-Za-z0-9.-]*")) {
                continue;
            }
            try {
                JSONArray ips = new JSONArray();
                for (InetAddress address : InetAddress.getAllByName(value)) {
                    if (address instanceof Inet4Address) {
                        ips.put(address.getHostAddress());
                    }
                }
                if (ips.length() > 0) {
                    return new JSONObject().put("host", value).put("ttl", TTL_SECONDS).put("ips", ips);
                }
            } catch (Exception e) {
                // not a host this machine resolves: try the next value
            }
        }
        return null;
    }
}
