package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/** A successful response's body and headers, handed to the request's parser. */
public class NetworkResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public NetworkResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
