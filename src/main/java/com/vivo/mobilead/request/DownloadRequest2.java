package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.mobilead.cache.CacheFileUtils;
import com.vivo.mobilead.util.CacheFileUtil;

import java.io.File;
import java.util.Map;

/** A GET whose body is stored as an app's cached config file (the path CacheFileUtil gives). */
public class DownloadRequest2 extends BaseRequest<Boolean> {
    private final String path;

    public DownloadRequest2(Context context, String url, String appId, DownloadListener2 listener) {
        super(1, url, listener);
        this.path = CacheFileUtil.buildCachePath(context, url, appId);
    }

    @Override
    public Boolean parseResponse(NetworkResponse response) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return CacheFileUtils.saveToFile(path, response.inputStream);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
