package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Sends one request to its current server (GET) and reads the answer. */
public class HttpClient {
    private static final int TIMEOUT_MS = 5000;

    private final DnsRequest request;
    private final Config config;
    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(DnsRequest request, Config config, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /** Throws when no server is set or it cannot be reached; a failure while reading is the answer's error. */
    public HttpResponse execute() throws HttpException {
        String url = request.getServerUrl();
        if (url.isEmpty()) {
            throw new HttpException("no server for " + request.getHost(), null);
        }
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                if (socketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            code = connection.getResponseCode();
        } catch (IOException e) {
            throw new HttpException(url, e);
        }
        try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            request.markResponseReceived();
            return new HttpResponse(code, in == null ? "" : read(in), null);
        } catch (IOException e) {
            return new HttpResponse(code, "", e);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
