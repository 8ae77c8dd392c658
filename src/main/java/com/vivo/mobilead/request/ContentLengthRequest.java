/*
 * Measures the length of a response and stores its body in the disk cache under the request URL;
 * the constructor passes 1 and the URL to BaseRequest. parseResponse first takes the stream's
 * available() count, then lets a header value, when present and numeric, replace it, and last
 * hands the stream to DiskCache. All parsing runs under one static lock, so parses from different
 * instances never overlap.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.mobilead.cache.DiskCache;

import java.io.IOException;
import java.util.Map;

public class ContentLengthRequest extends BaseRequest<ContentLengthRequest.LengthResult> {
    /**
     * Static, so it is shared by every instance and only one response is parsed and cached at a
     * time.
     */
    private static byte[] LOCK = new byte[0];
    private String url2;

    public ContentLengthRequest(String url, DownloadListener2 listener) {
        super(1, url, listener);
        this.url2 = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public LengthResult parseResponse(NetworkResponse response) {
        synchronized (LOCK) {
            LengthResult lengthResult = new LengthResult();
            try {
                if (response != null && response.inputStream != null) {
                    // available() counts only the bytes readable without blocking, so this is a
                    // lower bound; an IOException leaves length at 0.
                    lengthResult.length = response.inputStream.available();
                }
            } catch (IOException e) {
            }

            // the header's length, when there is one, stands over the stream's count
            try {
                if (response != null && response.headers != null) {
                    Map<String, String> responseHeaders = response.headers;
                    if (responseHeaders.containsKey(StringDecoder2.decode(new byte[]{},94))) {
                        String contentLength = response.headers.get(StringDecoder.decryptString(new byte[]{},189));
                        if (!TextUtils.isEmpty(contentLength)) {
                            // A non-numeric value throws NumberFormatException, which the catch
                            // below swallows, so the stream count is kept.
                            lengthResult.length = Long.parseLong(contentLength);
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            if (response != null && response.inputStream != null) {
                // Runs after both length reads; url2 is the cache key.
                DiskCache.getInstance().putFile(url2, response.inputStream);
            }
            return lengthResult;
        }
    }

    public static class LengthResult {
        /**
         * Stays 0 when there is neither a readable stream nor a usable header.
         */
        public long length;
    }
}
