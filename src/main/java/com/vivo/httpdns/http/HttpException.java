package com.vivo.httpdns.http;

import java.io.IOException;

/** The server could not be reached. */
public class HttpException extends IOException {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
