package com.vivo.mobilead.util;

import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.unified.base.callback.CacheFetchCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** Reads a key from the disk cache off the main thread: type 1 a bitmap, else the bytes. */
public class CacheFetchTask extends SafeRunnable {
    private final String key;
    private final int type;
    private final CacheFetchCallback callback;

    public CacheFetchTask(String key, int type, CacheFetchCallback callback) {
        this.key = key;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        Object value = type == 1 ? DiskCache.getInstance().getBitmap(key) : DiskCache.getInstance().readBytes(key);
        if (callback != null) {
            callback.onResult(key, value);
        }
    }
}
