package com.vivo.mobilead.unified.base.callback;

/** Gets what the disk cache holds under a key (null when nothing). */
public interface CacheFetchCallback {
    void onResult(String key, Object value);
}
