package com.vivo.mobilead.request;

/** Receives a request's parsed result. */
public interface DownloadListener2 {
    void onResult(Object result);
}
