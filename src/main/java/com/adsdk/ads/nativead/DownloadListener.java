package com.adsdk.ads.nativead;

/**
 * 应用下载状态回调
 */
public interface DownloadListener {
    void downloadActive(int progress);

    void downloadFailed(int reason, String message);

    void downloadFinished();

    void appInstalled();
}
