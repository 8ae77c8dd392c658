/*
 * Shows an ad "video" as a still image and simulates its playback. setData loads a bitmap from the
 * first click-tracker URL in the reward info. On success it shows the image and starts a
 * one-second timer. Each tick reports progress and adds 1000 ms to position, until position equals
 * getDuration and playback completes. playerState moves from 1 to 4, then between 5 and 6 on pause
 * and resume, then to 10 and 11. State changes run on the main looper through mainHandler, while
 * ticks run on the timer's own thread. Focus loss pauses playback, and focus gain resumes it only
 * if it was active.
 */
package com.vivo.mobilead.video;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdEventUrls;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerView extends BaseVideoView {

    private static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * Carries the fields that onPlaybackComplete passes to AdReportUtil.reportVideoPlay. It is
     * created in initView, so completion depends on initView having run first.
     */
    private VideoReportInfo reporter;
    /**
     * Non-null only while ticks are scheduled. startProgressTimer uses it as a guard against
     * starting a second timer, and stopProgressTimer nulls it after shutdownNow.
     */
    private ScheduledExecutorService progressTimer;
    private AdImageView imageView;
    // 1 initial, 4 playing, 5 paused, 6 resumed, 10 completed, 11 released
    private int playerState = 1;
    /**
     * Set in setData to getMaxBytes times 1000. maxDuration is then raised to at least this value.
     */
    private int duration;
    private int maxDuration;
    /**
     * Simulated playback position in milliseconds. It advances in 1000 ms steps on the main thread
     * and is compared with getDuration to detect completion.
     */
    private int position;
    private AdInfo adModel;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private long lastPosition;
    /**
     * Records, when focus is lost, whether playback was active, so regaining focus resumes only a
     * view that was playing. It starts true.
     */
    private boolean resumeOnFocus = true;
    private float touchStartY;
    private AdReportParamFiller mediaCallback;
    /**
     * Length in seconds used while no ad config is set. getDuration overwrites it once a config
     * exists.
     */
    private int durationSeconds = 15;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    /**
     * Sets state 11 at once but posts the view changes to the main thread, so stop can call it
     * from the timer thread.
     */
    private void release() {
        try {
            playerState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "" + e.getMessage());
        }
    }


    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        // Reads getMaxBytes from the ad config as seconds and caches it in durationSeconds. For
        // example, 15 gives 15000 ms. Without a config, the cached value is used, initially 15.
        if (adModel != null && adModel.getRtbInfo() != null) {
            durationSeconds = adModel.getRtbInfo().getMaxBytes();
            return durationSeconds * 1000;
        }
        return durationSeconds * 1000;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    /**
     * Sets state 10 and notifies the callback. It then reports a play with state 1, using
     * reporter's current playTime and totalTime. Finally stop cancels the timer and releases the
     * view.
     */
    public void onPlaybackComplete() {
        playerState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        reporter.playState = 1;
        AdReportUtil.reportVideoPlay(reporter.adItem, reporter.sceneType, reporter.mediaId, reporter.requestId, 1,
                reporter.playTime, reporter.totalTime, reporter.extraParams, null);
        stop();
    }

    public void onPlayStart() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playerState = 4;
                    loadingView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[] {}, 32), "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Does nothing while a timer exists. Otherwise the first tick fires at once and the rest
     * follow every 1000 ms on a separate thread, each posting its work to the main thread.
     */
    public void startProgressTimer() {
        if (progressTimer != null) {
            return;
        }
        progressTimer = Executors.newSingleThreadScheduledExecutor();
        progressTimer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (progressTimer == null || progressTimer.isShutdown()) {
                    stop();
                }
                // Exact equality works because position starts at 0 and grows in 1000 ms steps.
                // For 15 seconds, ticks 1 to 15 report 0 through 14000, and tick 16 sees 15000 ==
                // 15000 and completes.
                if (position == getDuration()){
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlaybackComplete();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                    return;
                }
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // position advances only inside this check, so without a media callback
                        // the completion condition is never reached. Each report comes before its
                        // increment, so the first report is 0.
                        if (mediaCallback != null) {
                            mediaCallback.onVideoProgress(position, getDuration());
                            position += 1000;
                        }
                    }
                });
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow cancels future ticks. Nulling the field lets a later startProgressTimer, for
     * example on resume, create a new timer. Exceptions here are ignored.
     */
    public void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.shutdownNow();
                progressTimer = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // isActive is read before pause. pause only posts its state change, so this still sees
            // the state from before the pause.
            resumeOnFocus = isActive();
            pause();
        }
    }

    @Override
    public void setMediaCallback(final AdReportParamFiller callback) {
        this.mediaCallback = callback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        // On ACTION_UP, the touch is consumed when intercept is false and the vertical travel
        // since ACTION_DOWN exceeds 5 dp. Any other event returns false and continues to the
        // view's own touch handling. For example, a 3 dp tap falls through.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float moveY = event.getY();
                        if (!intercept
                                && Math.abs(moveY - touchStartY) > DensityUtils.dp2px(getContext(),5)){
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only playing (4) or resumed (6) can pause, so a repeated pause, or a pause
                    // after completion, has no effect.
                    if (playerState == 4 || playerState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }

                        loadingView.setVisibility(View.GONE);
                        playerState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[] {}, 47), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void stop() {
        lastPosition = 0;
        stopProgressTimer();
        release();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only the paused state 5 can resume. The new timer continues from the current
                    // position, because pause does not reset position.
                    if (playerState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(View.GONE);

                        playerState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[] {}, 116), "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Treats only states 4 and 6 as active. onWindowFocusChanged uses this to decide whether to
     * resume later.
     */
    public boolean isActive() {
        if (playerState == 4 || playerState == 6) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initView() {
        imageView = new AdImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View v, ClickInfo clickInfo) {
                performClick();
            }
        });

        addView(imageView);
        setBackgroundColor(Color.BLACK);
        reporter = new VideoReportInfo();

        onViewsCreated();
    }


    @Override
    public void setData(AdInfo model) {
        adModel = model;
        String url = "";
        AdEventUrls rewardInfo = model.getRewardInfo();
        if (rewardInfo != null && rewardInfo.getClickTrackers() != null && rewardInfo.getClickTrackers().size() > 0) {
            url = rewardInfo.getClickTrackers().get(0);
        }

        if (!TextUtils.isEmpty(url)) {
            ResourceLoader.getInstance().load(url, new LoadListener() {
                @Override
                public void onBitmapLoaded(String uri, Bitmap b) {
                    imageView.setImageBitmap(b);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // onPlayStart posts its own startProgressTimer call. The null guard stops that
                    // call and the direct call after it from creating a second timer.
                    onPlayStart();
                    startProgressTimer();
                }

                @Override
                public void onFailed(VivoAdError reason) {
                    String m = StringDecoder2.decode(new byte[] {}, 97) + reason.getErrorMsg();
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[] {}, 122), m);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoError(40214, 0, reason.getErrorMsg());
                    }
                }
            });
        }

        AdConfig rtbInfo = model.getRtbInfo();
        if (rtbInfo != null) {
            // maxDuration becomes the larger of getMinCount and duration. For example, getMaxBytes
            // 15 and getMinCount 10 give duration 15000 and maxDuration 15000.
            duration = rtbInfo.getMaxBytes() * 1000;
            maxDuration = rtbInfo.getMinCount();
            if (maxDuration < duration) {
                maxDuration = duration;
            }
        }
    }

    @Override
    public void setNeedLooper(boolean needLooper){

    }
}
