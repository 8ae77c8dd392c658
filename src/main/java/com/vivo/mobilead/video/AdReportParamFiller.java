package com.vivo.mobilead.video;

/** What an ad's video view tells about its playing: prepared, started, progress, paused, resumed, completed, failed. */
public interface AdReportParamFiller {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoProgress(int position, int duration);

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);
}
