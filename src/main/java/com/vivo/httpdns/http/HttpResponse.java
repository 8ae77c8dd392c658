package com.vivo.httpdns.http;

/** A server's answer: status code and body, or the error that ended the exchange. */
public class HttpResponse {
    public final int code;
    public final String body;
    public final Throwable error;

    public HttpResponse(int code, String body, Throwable error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
