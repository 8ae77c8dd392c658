/*
 * Makes sure one URL is in the disk cache and returns 0 on success or 1 on failure, reporting each
 * outcome to the optional callback. A null URL fails at once with error code 402122. A URL that
 * DiskCache already reports through hasMain succeeds with no network work. Otherwise a
 * CacheRequest is fetched through requestWithRetry(3).
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {

    private String url;
    private PreloadCallback callback;

    public PreloadTask(String key, String url, PreloadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Integer call() throws Exception {
        if (url == null) {
            if (callback != null) {
                AdError adError = new AdError(402122, StringDecoder.decryptString(new byte[]{}, 40), null, null);
                callback.onFailure(adError);
            }
            return 1;
        }
        // The result of the cache lookup is logged before the branch, so the log shows whether a
        // download was skipped.
        boolean exist = DiskCache.getInstance().hasMain(url);
        LogUtils.logWarning(StringDecoder2.decode(new byte[]{}, 142), StringDecoder.decryptString(new byte[]{}, 134) + exist);
        if (exist) {
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        }

        CacheRequest cacheRequest = new CacheRequest(url, null);
        HttpRequest preloadRequest = new HttpRequest(cacheRequest);
        try {
            preloadRequest.requestWithRetry(3);
        } catch (DownloadException e) {
            if (callback != null) {
                AdError adError = new AdError(e.getErrorCode(), e.getErrorMessage(), null, null);
                callback.onFailure(adError);
            }
            return 1;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        return 0;
    }
}
