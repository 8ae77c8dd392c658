package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A native ad's video: plays the ad's video url and tells its MediaListener how the playing goes. */
public class NativeVideoView extends FrameLayout {
    private final VideoView videoView;
    private MediaListener mediaListener;
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1));
        videoView.setOnPreparedListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
            start();
        });
        videoView.setOnCompletionListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(what, "video error " + what + "/" + extra));
            }
            return true;
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoUrl(String url) {
        videoView.setVideoPath(url);
    }

    public void start() {
        videoView.start();
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        videoView.stopPlayback();
    }
}
