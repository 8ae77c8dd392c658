/*
 * Download callback for one AdPresenter and a status TextView, both fixed at construction; the
 * active, failed, finished and installed events are all handled natively.
 */
package com.adsdk.ads.nativead.view;

import android.support.util.xotWCLDi;
import android.widget.TextView;

import com.adsdk.ads.nativead.DownloadListener;

/**
 * 下载状态监听器
 */
public class DownloadStatusListener implements DownloadListener {
    public final AdPresenter source;
    /**
     * Final, so a listener stays bound to the TextView it was created with.
     */
    public final TextView statusView;

    static {
        xotWCLDi.classes2Init0(532);
    }

    public DownloadStatusListener(AdPresenter source, TextView statusView) {
        this.source = source;
        this.statusView = statusView;
    }

    /**
     * @param progress 下载进度
     */
    @Override
    public native void downloadActive(int progress);

    @Override
    public native void downloadFailed(int reason, String message);

    @Override
    public native void downloadFinished();

    @Override
    public native void appInstalled();
}
