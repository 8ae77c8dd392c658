/*
 * Abstract base for a request that yields a parsed result of type T. It holds the URL, a type code
 * and an optional listener, plus volatile cancelled and finished flags that another thread can set
 * and read. Subclasses supply response parsing and headers.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseHttpUtil {
    /**
     * Volatile, so a flag set on one thread is seen by the thread running the request.
     */
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    private final String url;
    private final int requestType;
    public DownloadListener2 callback;

    public BaseRequest(int type, String url, DownloadListener2 callback){
        this.requestType = type;
        this.url = url;
        this.callback = callback;
    }

    /**
     * With no callback the parsed result is dropped.
     */
    public void deliverResult(T response) {
        if(callback != null){
            callback.onResult(response);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getType() {
        return requestType;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public abstract T parseResponse(NetworkResponse response) throws DownloadException;

    public abstract Map<String, String> getHeaders();

    public String getContentType() {
        return StringDecoder.decryptString(new byte[]{}, 93);
    }

}
