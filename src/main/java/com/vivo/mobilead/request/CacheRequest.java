package com.vivo.mobilead.request;

import com.vivo.mobilead.cache.DiskCache;

import java.util.Map;

/** A GET whose body goes into the disk cache under its URL. */
public class CacheRequest extends BaseRequest<CacheRequest.Result> {

    public CacheRequest(String url, DownloadListener2 listener) {
        super(1, url, listener);
    }

    @Override
    public Result parseResponse(NetworkResponse response) {
        Result result = new Result();
        result.success = DiskCache.getInstance().putMain(getUrl(), response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Result {
        public boolean success;
    }
}
