package com.vivo.unionsdk.network;

import java.io.InputStream;

/** A listener that takes the response body as a stream (a download) instead of parsed data. */
public interface DownloadListener2 extends DataLoadListener {
    void onStreamReceived(InputStream inputStream);

    /** A download has no parsed result. */
    @Override
    default void onDataLoadSucceeded(DataResult result) {
    }
}
