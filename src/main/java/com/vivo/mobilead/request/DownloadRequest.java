package com.vivo.mobilead.request;

import com.vivo.mobilead.cache.DiskCache;

import java.util.Map;

/** A GET whose body goes into the disk cache's second store (animations) under its URL. */
public class DownloadRequest extends BaseRequest<Boolean> {

    public DownloadRequest(String url, DownloadListener2 listener) {
        super(1, url, listener);
    }

    @Override
    public Boolean parseResponse(NetworkResponse response) {
        return DiskCache.getInstance().putSecondary(getUrl(), response.inputStream);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
