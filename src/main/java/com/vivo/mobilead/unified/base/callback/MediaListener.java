package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** What an ad's video tells the app: cached, started, paused, playing again, completed, or failed. */
public interface MediaListener {
    void onVideoCached();

    void onVideoStart();

    void onVideoPause();

    void onVideoPlay();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
