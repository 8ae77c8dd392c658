/*
 * Runs a rewarded video ad. It binds an ad model onto a template view tree from a ViewProvider,
 * finds named child views (player, skip, countdown, mute toggle, title, rating, app-info texts,
 * Lottie view) and drives playback. It decides when the reward is granted and when to show the end
 * overlay, open a web page or close. bindData sets state and calls bindVirtualView, which ends in
 * bindAd; bindAd attaches videoListener and starts the player. Progress callbacks update the
 * countdown, detect stalls, grant the reward and switch views, and completion, stalls and back
 * presses all lead to handleBindAd. Clicks from template events, dialogs, the overlay and the
 * Lottie view meet in handleClick, openAdPage and handleBindAdClick, which report through
 * reportClickEvent and reportEvent.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdSizeConfig;
import com.vivo.ad.ui.dialog.AdActionBuilder;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.config.report.ReportConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ViewProvider;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.AdShowTracker;
import com.vivo.mobilead.player.PlayerCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.codes.CodeTable;
import com.vivo.mobilead.unified.base.dynamic.ClickListener;
import com.vivo.mobilead.unified.base.vafutil.VafViewUtils;
import com.vivo.mobilead.unified.base.animation.LottieView;
import com.vivo.mobilead.unified.base.dynamic.widget.MediaPlayView;
import com.vivo.mobilead.unified.base.animation.NativeImageSwitcher;
import com.vivo.mobilead.unified.base.animation.NativeTextView;
import com.vivo.mobilead.unified.base.dynamic.widget.RatingView;
import com.vivo.mobilead.unified.base.view.CommonAdHost;
import com.vivo.mobilead.unified.base.view.DetailAdHost;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.dialog.AdViewHost;
import com.vivo.mobilead.unified.base.view.dialog.callback.ActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ActionParams;
import com.vivo.mobilead.unified.base.view.webcomponent.AdComponentBinder;
import com.vivo.mobilead.unified.base.view.endcard.webcomponent.WebComponentListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdFeatureUtil;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.MiscUtil;
import com.vivo.mobilead.util.NetworkTypeUtils;
import com.vivo.mobilead.util.ShowReportScheduler;
import com.vivo.mobilead.util.UrlLauncher;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardVideoView extends BaseVideoView implements IEventProcessor, ClickListener {
    /**
     * Total duration in milliseconds from the last onProgress call; onVideoCompleted uses it once
     * videoPlayer has been released.
     */
    public long videoDuration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public ViewBase skipView;
    public MediaPlayView videoPlayer;
    public NativeTextView infoView;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage actionImage;
    private NativeText hintText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public LottieView rewardView;
    public NativeImageSwitcher toggleView;
    public AdInfo adModel;
    public BackUrlInfo backUrlInfo;
    private ScheduledExecutorService progressTimer;
    public String sourceAppend;
    private boolean loadReported;
    public int adScene;
    /**
     * Value returned by AdClickUtil.handleAdClickWithListener in handleClick; later click reports
     * and process reuse it even for actions that were not clicks.
     */
    public int resultCode;
    private boolean windowFocused;
    public String adId;
    private String sessionId;
    private int touchRawX;
    private int touchRawY;
    private String brand;
    /**
     * Guards the one-time VIDEO_COMPLETE event; showWebPage and onCloseAd also read it to tell a
     * finished video from an early exit.
     */
    public boolean completeReported;
    /**
     * Chooses when the show is reported. 0 gives onAdShow at video start plus reportAdLoad from
     * the progress timer, 1 gives refreshAdShow from the timer, 2 gives refreshAdShow at video
     * start, and 3 gives it on the first pre-draw. bindAd forces 0 unless the ad source is 9 and a
     * brand is present.
     */
    private int playStage;
    /**
     * Set by onVideoError; onResume then returns early, and handleBack and showWebPage treat the
     * video as done.
     */
    private boolean playFailed;
    /**
     * Set when onAdIntercept sends a banner ad to the web page.
     */
    private boolean jumpedToPage;
    /**
     * True while a dialog is up; onResume does nothing until onDialogDismiss clears it.
     */
    public boolean dialogVisible;
    /**
     * Read from bit 3 of the config flags; handleBack uses it to choose between the retention
     * dialog and ending the video at once.
     */
    public boolean interactive;
    /**
     * Marks a prepare or seek that must wait. It is set when the play state changes without window
     * focus or when an error happens offline. onWindowFocusChanged or onResume consumes it.
     */
    private boolean pendingResume;
    private AdDialog detailDialog;
    /**
     * Playback position saved at the moment of an error; onResume seeks back to it when
     * pendingResume is set.
     */
    private long resumePosition;
    /**
     * Last position in milliseconds from onProgress; used in place of the player's position once
     * the player is gone.
     */
    public long currentPosition;
    /**
     * Whether AdTypeUtil classes the ad as an app ad; this picks the end overlay over the web page
     * in the click and end flows.
     */
    private boolean hasApp = false;
    /**
     * Mute state shared by the player, the toggle image and the overlay. bindData reads it from
     * config, and the mute action in process flips it.
     */
    public boolean muted = false;
    /**
     * Set once handleBindAd runs, after which showSkipTip shows nothing.
     */
    private boolean endReached = false;
    /**
     * Set when the overlay web content fails in portrait; showEndPage then keeps the close control
     * hidden until closeDelay expires.
     */
    private boolean webLoadFailed = false;
    private boolean webLoaded = false;
    /**
     * Guards the single onRewardVerify callback. Every path that grants the reward tests it first
     * and sets it before calling the listener.
     */
    public volatile boolean rewardVerified = false;
    /**
     * Set once playback passes the skipPercent point or fails; this stops onProgress from
     * switching the views again and lets handleBack offer the dialog.
     */
    private boolean videoEnded = false;
    public boolean webReady = false;
    /**
     * Percentage of the duration after which the end or countdown views appear; config replaces
     * the default.
     */
    private int skipPercent = 80;
    /**
     * Number of onProgress ticks between stall checks. It must not be zero, because onProgress
     * takes tickCount modulo this value.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback needed for the reward. With 0 the reward is granted as soon as the video
     * starts.
     */
    private int rewardSeconds = 30;
    private int tickCount = 0;
    private long lastCheckPosition = 0L;
    /**
     * Countdown start in seconds, set by updateRemainSeconds to the smaller of the video length
     * and rewardSeconds.
     */
    private int remainSeconds = 0;
    /**
     * Main-thread handler; the progress timer's pool thread posts UI work here, and showEndPage
     * schedules the delayed close control on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds before the end overlay's close control is forced visible; 0 shows it at once.
     */
    private long closeDelay = 0L;
    /**
     * Gates process(): events are swallowed while false. It is cleared at bind time and near the
     * end of the video, and set on prepare, on error and 500 ms after the near-end point.
     */
    private boolean readyToPlay = false;
    /**
     * While false, the mute action in process is ignored; stopPlayback sets it back to true.
     */
    private boolean controlEnabled = true;
    private boolean startReported = false;
    /**
     * Records whether the end overlay was opened after the video rather than by a click during
     * playback; onCloseClick uses it to resume or to close.
     */
    private boolean endPageAfterVideo = false;
    private boolean progressVisible = true;
    /**
     * Time in milliseconds of the last show stamp. It is stored as a view tag and model times, and
     * it keys ShowReportScheduler schedule, cancel and click calls.
     */
    public long startTime = 0L;

    /**
     * Routes clicks handled by AdClickUtil. App ads open the end overlay and other ads open the
     * web page, both as mid-video clicks with event number 1.
     */
    private AdClickUtil.ClickListener adActionListener = new AdClickUtil.ClickListener() {
        @Override
        public void onAdClicked(AdInfo adInfo) {
            if (RewardVideoView.this.hasApp) {
                RewardVideoView.this.showEndPage(false, 1);
            } else {
                RewardVideoView.this.showWebPage(false, 1);
            }
        }

        // Returning true means this view has routed the click itself, to the end overlay for app
        // ads or to the web page for banner ads; false leaves it unhandled here.
        @Override
        public boolean onAdIntercept(AdInfo adInfo) {
            if (RewardVideoView.this.hasApp) {
                RewardVideoView.this.showEndPage(false, 1);
                return true;
            }
            if (adInfo.isBannerType()) {
                RewardVideoView.this.jumpedToPage = true;
                RewardVideoView.this.showWebPage(false, 1);
                return true;
            }
            AdAppInfo adAppInfo = adInfo.getEndCardInfo();
            if (RewardVideoView.this.hasApp && adAppInfo != null && adAppInfo.getType() == 1) {
                RewardVideoView.this.showEndPage(false, 1);
                return true;
            }
            if (adAppInfo != null && adAppInfo.getType() == 1 && adInfo.isBannerType() && !UrlLauncher.isPackageInstalled(RewardVideoView.this.context, adAppInfo.getPackageName())) {
                RewardVideoView.this.jumpedToPage = true;
                RewardVideoView.this.showWebPage(false, 1);
                return true;
            }
            return false;
        }
    };

    /**
     * Dialog show and dismiss listeners that pause and resume playback through onDialogShow and
     * onDialogDismiss.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            RewardVideoView.this.onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            RewardVideoView.this.onDialogDismiss();
        }
    };

    /**
     * Player callbacks that drive the reward, countdown, stall detection, reporting and view
     * switching.
     */
    public PlayerCallback videoListener = new PlayerCallback() {
        // Ensures the delayed ready-flag post near the end of the video is queued only once for
        // this listener.
        public boolean callBack = false;
        public Runnable r = new Runnable() {
            @Override
            public void run() {
                RewardVideoView.this.setReadyFlag();
            }
        };

        // On error the video counts as ended and failed and events are re-enabled. The position is
        // saved for a later seek. Offline, pendingResume lets a regained window focus call prepare
        // again, because onResume returns early once playFailed is set.
        @Override
        public void onVideoError(int i, int i2, String str) {
            RewardVideoView.this.videoEnded = true;
            RewardVideoView.this.playFailed = true;
            RewardVideoView.this.setReadyFlag();
            RewardVideoView.this.showEndViews();
            MediaListener listener = RewardVideoView.this.mediaListener;
            if (listener != null) {
                listener.onVideoError(new VivoAdError(CodeTable.toVideoErrorCode(i), str));
            }
            MediaPlayView player = RewardVideoView.this.videoPlayer;
            if (player != null) {
                RewardVideoView.this.resumePosition = player.getPlayedPosition();
            }
            if (!NetworkTypeUtils.isOnline(RewardVideoView.this.getContext())) {
                RewardVideoView.this.pendingResume = true;
            }
            AdReportUtil.reportAdWithCache(RewardVideoView.this.adModel, 1, RewardVideoView.this.sourceAppend, RewardVideoView.this.adId);
        }

        // Shows the full countdown before playback: a 15000 ms video with rewardSeconds 30 gives
        // remainSeconds 15, shown as 15 with 0 seconds played.
        @Override
        public void onVideoPrepared() {
            RewardVideoView.this.updateRemainSeconds();
            RewardVideoView.this.setCountdownText(RewardVideoView.this.remainSeconds, 0L);
            RewardVideoView.this.setReadyFlag();
        }

        @Override
        public void onVideoCompletion() {
            RewardVideoView.this.onVideoCompleted();
        }

        @Override
        public void onVideoPause() {
            MediaListener listener = RewardVideoView.this.mediaListener;
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            MediaListener listener = RewardVideoView.this.mediaListener;
            if (listener != null) {
                listener.onVideoPlay();
            }
        }

        // Each start notifies the media listener and reports play start with the current scene.
        // VIDEO_START is sent once through startReported. A rewardSeconds of 0 grants the reward
        // here. Stage 0 fires onAdShow and stage 2 reports the show now. The progress timer is
        // started last so that it can report once playback moves.
        @Override
        public void onVideoStart() {
            MediaPlayView player = RewardVideoView.this.videoPlayer;
            if (player != null) {
                player.onStarted();
            }
            MediaListener listener = RewardVideoView.this.mediaListener;
            if (listener != null) {
                listener.onVideoStart();
                RewardVideoView.this.mediaListener.onVideoPlay();
            }
            if (RewardVideoView.this.playStage == 0) {
                UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardVideoAdListener;
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }
            if (!RewardVideoView.this.rewardVerified && RewardVideoView.this.rewardSeconds == 0) {
                RewardVideoView.this.rewardVerified = true;
                UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardVideoAdListener;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                RewardVideoView.this.showEndViews();
            }
            AdReportUtil.reportAdWithParams(RewardVideoView.this.adModel, RewardVideoView.this.sourceAppend, RewardVideoView.this.adId, String.valueOf(ReportConfig.scene));
            if (!RewardVideoView.this.startReported) {
                RewardVideoView.this.startReported = true;
                AdEventReporter.reportSimple(RewardVideoView.this.adModel, AdEventType.VIDEO_START, RewardVideoView.this.sourceAppend);
            }
            if (RewardVideoView.this.playStage == 2) {
                RewardVideoView.this.refreshAdShow();
            }
            RewardVideoView.this.showHint();
            RewardVideoView.this.scheduleProgressTimer();
        }

        // Any nonzero state prepares the player again at once if the window has focus; otherwise
        // the prepare waits for onWindowFocusChanged.
        @Override
        public void onPlayStateChanged(int i) {
            MediaPlayView player = RewardVideoView.this.videoPlayer;
            if (player != null && i != 0) {
                if (RewardVideoView.this.windowFocused) {
                    player.prepare();
                } else {
                    RewardVideoView.this.pendingResume = true;
                }
            }
        }

        // j is the position and j2 the duration, both in milliseconds. Within 500 ms of the end,
        // events are blocked and re-enabled 500 ms later, which keeps taps from landing during the
        // switch to the end views.
        @Override
        public void onProgress(long j, long j2) {
            RewardVideoView.this.currentPosition = j;
            RewardVideoView.this.videoDuration = j2;
            if (j2 - j <= 500L) {
                RewardVideoView.this.resetReadyState();
                if (!this.callBack) {
                    this.callBack = true;
                    RewardVideoView.this.postDelayed(this.r, 500L);
                }
            }
            // Stall check every checkInterval ticks. If the position moved less than 1000 ms since
            // the last check, playback counts as stuck, error 40221 is reported and the end flow
            // starts. For example, 4000 then 4600 is a stall. Because lastCheckPosition starts at
            // 0, a position under 1000 ms at the first check also counts.
            RewardVideoView.this.tickCount = RewardVideoView.this.tickCount + 1;
            if (RewardVideoView.this.tickCount % RewardVideoView.this.checkInterval == 0) {
                if (Math.abs(RewardVideoView.this.lastCheckPosition - j) < 1000L) {
                    RewardVideoView.this.stopPlayback();
                    MediaListener listener = RewardVideoView.this.mediaListener;
                    if (listener != null) {
                        listener.onVideoError(new VivoAdError(40221, StringDecoder.decryptString(new byte[]{}, 175)));
                    }
                    MediaPlayView player = RewardVideoView.this.videoPlayer;
                    if (player != null) {
                        player.onPlayError();
                    }
                    RewardVideoView.this.handleBindAd(RewardVideoView.this.adModel);
                    return;
                }
                RewardVideoView.this.lastCheckPosition = j;
            }
            // Integer seconds decide the reward: with rewardSeconds 30, j of 29999 gives 29 and
            // waits, while 30000 grants it.
            if (!RewardVideoView.this.rewardVerified && j / 1000L >= RewardVideoView.this.rewardSeconds) {
                RewardVideoView.this.rewardVerified = true;
                UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardVideoAdListener;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                RewardVideoView.this.showEndViews();
            }
            // With remainSeconds 15 and j of 7400 ms, the countdown shows 15 - 7 = 8.
            if (!RewardVideoView.this.rewardVerified) {
                RewardVideoView.this.setCountdownText(RewardVideoView.this.remainSeconds, j / 1000L);
            }
            // The end point is passed when (j + 1000) / j2 exceeds skipPercent / 100. With j2
            // 20000 and skipPercent 80 that needs j above 15000. The end views appear if the
            // reward is already granted, otherwise the countdown views.
            if (!RewardVideoView.this.videoEnded && (float) (j + 1000L) / j2 > RewardVideoView.this.skipPercent / 100.0F) {
                RewardVideoView.this.videoEnded = true;
                if (RewardVideoView.this.rewardVerified) {
                    RewardVideoView.this.showEndViews();
                } else {
                    RewardVideoView.this.showCountdownViews();
                }
            }
        }

        // Load time is reported once, with 0 as the duration if the player has been released.
        @Override
        public void onVideoLoaded() {
            if (!RewardVideoView.this.loadReported) {
                RewardVideoView.this.loadReported = true;
                MediaPlayView player = RewardVideoView.this.videoPlayer;
                long duration = player == null ? 0L : player.getLoadDuration();
                AdReportUtil.reportAdLoad(RewardVideoView.this.adModel, RewardVideoView.this.sourceAppend, RewardVideoView.this.adId, String.valueOf(ReportConfig.scene), duration, RewardVideoView.this.brand);
            }
        }
    };

    /**
     * Listener for the detail AdDialog, with the same pause and resume pairing as the dialog host
     * listeners.
     */
    private AdDialog.PermissionDialogListener dialogListener = new AdDialog.PermissionDialogListener() {
        @Override
        public void dismiss() {
            RewardVideoView.this.onDialogDismiss();
        }

        @Override
        public void onShow() {
            RewardVideoView.this.onDialogShow();
        }
    };

    /**
     * Removes itself on the first pre-draw, so it runs once per attach; onAttachedToWindow adds it
     * again. Stage 3 reports the show here.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            RewardVideoView.this.getViewTreeObserver().removeOnPreDrawListener(RewardVideoView.this.preDrawListener);
            if (RewardVideoView.this.playStage == 3) {
                RewardVideoView.this.refreshAdShow();
            }
            return true;
        }
    };

    private Context context;
    private ViewProvider viewProvider;
    private int adStyle;
    private boolean landscape;
    private TipView tipView;
    private AdViewHost<AdInfo> dialogView;
    public AdComponentBinder overlayView;

    /**
     * adStyle 45 means landscape. The default CommonAdHost may be replaced in bindData by a
     * DetailAdHost.
     */
    public RewardVideoView(Context context, ViewProvider viewProvider, int i) {
        super(context);
        this.context = context;
        this.viewProvider = viewProvider;
        this.adStyle = i;
        this.landscape = i == 45;
        this.tipView = new TipView(context);
        this.dialogView = new CommonAdHost(context);
        this.overlayView = new AdComponentBinder(context);
    }

    /**
     * Blocks template events in process until setReadyFlag runs again.
     */
    private void resetReadyState() {
        this.readyToPlay = false;
    }

    /**
     * Stamps a new startTime on the view tag and the model's click and preload times. It then
     * reports the show with the current stage, the view's global bounds and AdShowTracker.
     */
    private void refreshAdShow() {
        UnifiedVivoRewardVideoAdListener listener = this.rewardVideoAdListener;
        if (listener != null) {
            listener.onAdShow();
        }
        setTag(538120228, Long.valueOf(this.startTime = System.currentTimeMillis()));
        this.adModel.setClickTime(this.startTime);
        this.adModel.setPreloadTime(this.startTime);
        AdReportUtil.reportShow(this.adModel, this.sourceAppend, this.adId, String.valueOf(ReportConfig.scene), 1, this.sessionId, this.playStage);
        int[] viewLocation = AdViewUtils.getGlobalBounds(this);
        AdEventReporter.reportWithRange(this.adModel, AdEventType.SHOW, viewLocation[0], viewLocation[1], viewLocation[2], viewLocation[3], this.sourceAppend);
        AdShowTracker.onShow();
    }

    /**
     * Does nothing once the end flow has run. It picks one of two fixed messages depending on
     * whether the hint or the overlay is already visible.
     */
    public void showSkipTip() {
        if (!this.endReached && getContext() != null) {
            setHint(isSkipShown() ? StringDecoder2.decode(new byte[]{}, 220)
                    : StringDecoder.decryptString(new byte[]{}, 220));
        }
    }

    /**
     * Uses the template's visibility codes: it sets the countdown and divider to 2 and the hint to
     * 1, the reverse of showCountdownViews for the first two. Each view is changed only if it is
     * not already in the target state.
     */
    public void showEndViews() {
        if (this.countdownText != null && this.countdownText.getVisibility() != 2) {
            this.countdownText.setVisibility(2);
        }
        if (this.dividerLine != null && this.dividerLine.getVisibility() != 2) {
            this.dividerLine.setVisibility(2);
        }
        if (this.hintText != null && this.hintText.getVisibility() != 1) {
            this.hintText.setVisibility(1);
        }
    }

    /**
     * Sets the skip view to state 1; hideSkipView uses state 2.
     */
    public void showSkipView() {
        if (this.skipView != null) {
            this.skipView.setVisibility(1);
        }
    }

    /**
     * Installs a fresh action listener on each call. 501 closes silently, 502 resumes, 503 and 505
     * run the action and type clicks with the tap coordinates, and 504 closes. 503 requires both
     * the ad and the params, and 504 and 505 require the ad.
     */
    public void showDialog() {
        this.dialogView.setActionListener(new ActionListener() {
            @Override
            public void onAction(int action, ActionParams params, AdRequestCallback req) {
                AdInfo adInfo = RewardVideoView.this.adModel;
                switch (action) {
                    case 501:
                        RewardVideoView.this.closeAdSilently();
                        break;
                    case 502:
                        RewardVideoView.this.onResume();
                        break;
                    case 503:
                        if (adInfo != null && params != null) {
                            RewardVideoView.this.onActionClick(params.getX(), params.getY(), action, RewardVideoView.this.adModel, req);
                        }
                        break;
                    case 504:
                        if (adInfo != null) {
                            RewardVideoView.this.onCloseRequested();
                        }
                        break;
                    case 505:
                        if (adInfo != null) {
                            RewardVideoView.this.onTypeClick(params.getX(), params.getY(), action, adInfo, req);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        this.dialogView.setOnDismissListener(this.dismissListener);
        this.dialogView.setOnShowListener(this.showListener);
        this.dialogView.show();
    }

    /**
     * Sets the countdown, divider and hint to state 1 for the countdown phase after the end point
     * when the reward is not yet granted.
     */
    public void showCountdownViews() {
        if (this.countdownText != null && this.countdownText.getVisibility() != 1) {
            this.countdownText.setVisibility(1);
        }
        if (this.dividerLine != null && this.dividerLine.getVisibility() != 1) {
            this.dividerLine.setVisibility(1);
        }
        if (this.hintText != null && this.hintText.getVisibility() != 1) {
            this.hintText.setVisibility(1);
        }
    }

    public void showHint() {
        if (this.tipView == null) {
            return;
        }
        this.tipView.show(StringDecoder.decryptString(new byte[]{}, 55));
    }

    /**
     * Records the raw coordinates of every touch after normal dispatch; handleBindAdClick uses
     * them as the click position.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        this.touchRawX = (int) event.getRawX();
        this.touchRawY = (int) event.getRawY();
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    }

    /**
     * Performs the prepare that onVideoError or onPlayStateChanged deferred while the window
     * lacked focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.windowFocused = hasFocus;
        if (hasFocus) {
            MediaPlayView player = this.videoPlayer;
            if (this.pendingResume && player != null) {
                player.prepare();
                this.pendingResume = false;
            }
        }
    }

    /**
     * Handles template events by comparing the view's action with fixed strings. Only an
     * incomplete event returns false; every other event, including one dropped while not ready,
     * returns true. The first action starts a full click, and any other non-empty action is only
     * reported. Further checks open the action popup, play, pause, mute, show the detail dialog,
     * go back or close.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!this.readyToPlay) {
            return true;
        }
        String action = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;
        String log = StringDecoder2.decode(new byte[]{}, 83) + action
                + StringDecoder.decryptString(new byte[]{}, 1)
                + eventData.mView.getVisibility() + StringDecoder2.decode(new byte[]{}, 85) + eventData.mVB.decideFinalVisibility();
        VOpenLog.d(StringDecoder.decryptString(new byte[]{}, 226), log);
        // Full click: the auto-download flag comes from the view and the extra parameter is one
        // field of the view's JSON action parameter. If the JSON fails to parse, the parameter
        // stays empty and the error is logged.
        if (StringDecoder.decryptString(new byte[]{}, 9).equals(action)) {
            boolean vibrate = eventData.mVB.isAutoDL();
            String actionParam = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String param = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(param)) {
                    try {
                        actionParam = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{71, 88, 85, 99, 102, 120, 82, 86, 74, 48, 73, 106, 10}, 122), new JSONObject(param));
                    } catch (Exception e) {
                        LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 239), "" + e.getMessage());
                    }
                }
            }
            if (this.rewardVideoAdListener != null) {
                this.rewardVideoAdListener.onAdClick();
            }
            ClickInfo clickInfo = new ClickInfo().setAutoDownload(vibrate).setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTriggerType(AdRequestCallback.TAP);
            handleClick(null, clickInfo, actionParam, this.sessionId, this.adActionListener);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            eventData.mVB.isAutoDL();
            String actionParam2 = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    actionParam2 = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 44), new JSONObject(eventData.mVB.getActionParam()));
                } catch (Exception e2) {
                    LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 20), StringDecoder.decryptString(new byte[]{}, 202) + e2.getMessage());
                }
            }
            // Non-click actions are reported with the resultCode left by the previous click and an
            // empty position id.
            ClickInfo clickInfo2 = new ClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResult(this.resultCode)
                    .setSourceAppend(this.sourceAppend).setAdId(this.adId).setAdType(1).setTriggerType(AdRequestCallback.TAP);
            AdReportUtil.reportWithModelExtras(this.adModel, clickInfo2, actionParam2, String.valueOf(ReportConfig.scene), "", -1, this.sessionId);
        }
        // Opens the AdActionBuilder popup only while actionImage is in state 1. Align 2 maps to
        // Gravity.BOTTOM (80), align 3 to Gravity.TOP (48), and anything else to Gravity.CENTER
        // (17). The offset comes from the same JSON object; a parse failure keeps center and 0.
        if (StringDecoder2.decode(new byte[]{}, 198).equals(action)) {
            ViewBase view = this.actionImage;
            if (view != null && view.getVisibility() == 1) {
                int gravity = 17;
                float offset = 0.0f;
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject param2 = new JSONObject(eventData.mVB.getActionParam());
                        int align = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 182), param2);
                        switch (align) {
                            case 2:
                                gravity = 80;
                                break;
                            case 3:
                                gravity = 48;
                                break;
                            default:
                                gravity = 17;
                                break;
                        }
                        offset = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 82), param2);
                    } catch (Exception e3) {
                        LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 137), StringDecoder.decryptString(new byte[]{}, 70) + e3.getMessage());
                    }
                }
                new AdActionBuilder(this.context).setAd(this.adModel).setSourceAppend(this.sourceAppend).setOnShowListener(this.showListener).setOnDismissListener(this.dismissListener).show(gravity, offset);
            }
            return true;
        }
        // Play and pause look up the player by a fixed name in the event's container tree rather
        // than using videoPlayer.
        if (StringDecoder.decryptString(new byte[]{}, 124).equals(action)) {
            ViewBase rootViewBase = eventData.mContainer.getVirtualView();
            if (rootViewBase != null) {
                ViewBase playView = rootViewBase.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 181));
                if (playView instanceof MediaPlayView) {
                    MediaPlayView player = (MediaPlayView) playView;
                    player.play();
                }
            }
        } else if (StringDecoder.decryptString(new byte[]{}, 122).equals(action)) {
            ViewBase rootViewBase2 = eventData.mContainer.getVirtualView();
            if (rootViewBase2 != null) {
                ViewBase pauseView = rootViewBase2.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 165));
                if (pauseView instanceof MediaPlayView) {
                    MediaPlayView player2 = (MediaPlayView) pauseView;
                    player2.pause();
                }
            }
        }
        // Flips muted, applies it to the named player and swaps the toggle between its muted and
        // unmuted images.
        if (StringDecoder2.decode(new byte[]{}, 143).equals(action)) {
            if (!this.controlEnabled) {
                return true;
            }
            ViewBase rootViewBase3 = eventData.mContainer.getVirtualView();
            if (rootViewBase3 != null) {
                ViewBase muteView = rootViewBase3.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 139));
                if (muteView instanceof MediaPlayView) {
                    MediaPlayView player3 = (MediaPlayView) muteView;
                    this.muted = !this.muted;
                    player3.setMuted(this.muted);
                    ViewBase switchView = rootViewBase3.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 103));
                    if (switchView instanceof NativeImageSwitcher) {
                        NativeImageSwitcher nativeImageSwitcher = (NativeImageSwitcher) switchView;
                        if (this.muted) {
                            nativeImageSwitcher.showMuted();
                        } else {
                            nativeImageSwitcher.showUnmuted();
                        }
                    }
                }
            }
        } else if (StringDecoder.decryptString(new byte[]{}, 21).equals(action)) {
            AdReportUtil.reportDetailClick(this.adModel, this.sourceAppend);
            showDetailDialog(1);
        } else if (StringDecoder.decryptString(new byte[]{}, 246).equals(action)) {
            AdReportUtil.reportDetailClick(this.adModel, this.sourceAppend);
            showDetailDialog(0);
        } else if (StringDecoder2.decode(new byte[]{}, 88).equals(action)) {
            VOpenLog.w(StringDecoder.decryptString(new byte[]{}, 162), StringDecoder.decryptString(new byte[]{}, 136));
            onBackPressed();
        } else if (StringDecoder.decryptString(new byte[]{}, 8).equals(action)) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 183), StringDecoder.decryptString(new byte[]{}, 55));
            onCloseClick();
        }
        return true;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }

    /**
     * Polls every 100 ms on its own single-thread pool, starting at once. When the position first
     * exceeds 0, it posts the stage 0 or stage 1 report to the main thread and shuts the pool
     * down, so it reports once per schedule. The position comes from the player, or from
     * currentPosition after release.
     */
    private void scheduleProgressTimer() {
        (this.progressTimer = new ScheduledThreadPoolExecutor(1)).scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                MediaPlayView player = RewardVideoView.this.videoPlayer;
                int position = player == null ? (int) RewardVideoView.this.currentPosition : player.getCurrentPosition();
                if (position > 0) {
                    RewardVideoView.this.handler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (RewardVideoView.this.playStage == 0) {
                                RewardVideoView.this.reportAdLoad();
                            }
                            if (RewardVideoView.this.playStage == 1) {
                                RewardVideoView.this.refreshAdShow();
                            }
                        }
                    });
                    RewardVideoView.this.progressTimer.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes with actFinish false, which reports close reason 7.
     */
    private void closeAdSilently() {
        onCloseAd(false);
    }

    private void setReadyFlag() {
        this.readyToPlay = true;
    }

    /**
     * Returns true only if this call granted the reward and a listener got onRewardVerify; a
     * second call returns false without side effects.
     */
    private boolean verifyReward() {
        boolean verified = false;
        if (!this.rewardVerified) {
            this.rewardVerified = true;
            UnifiedVivoRewardVideoAdListener listener = this.rewardVideoAdListener;
            if (listener != null) {
                listener.onRewardVerify();
                verified = true;
            }
            showEndViews();
        }
        return verified;
    }

    /**
     * True when the hint is in state 1 or the overlay is visible; showSkipTip uses it to choose
     * the message.
     */
    private boolean isSkipShown() {
        if (this.hintText != null && this.hintText.getVisibility() == 1) {
            return true;
        }
        return this.overlayView.isVisible();
    }

    /**
     * Interactive mode closes if the reward is granted, otherwise pauses and offers the retention
     * dialog. Otherwise a granted reward goes to the end flow, an ended or failed video gets the
     * dialog, and a video still short of the reward also goes straight to the end flow.
     */
    private void handleBack() {
        if (this.interactive) {
            if (this.rewardVerified) {
                closeAdSilently();
            } else {
                MediaPlayView player = this.videoPlayer;
                if (player != null) {
                    player.pause();
                }
                showDialog();
            }
        } else {
            if (this.rewardVerified) {
                stopPlayback();
                handleBindAd(this.adModel);
                return;
            }
            if (this.videoEnded || this.playFailed) {
                MediaPlayView player = this.videoPlayer;
                if (player != null) {
                    player.pause();
                }
                showDialog();
                return;
            }
            stopPlayback();
            handleBindAd(this.adModel);
        }
    }

    /**
     * Reports exposure start first. With a nonzero retry delay it stamps startTime and schedules
     * the exposure through ShowReportScheduler, 100 less than the delay and floored at 0: 1000
     * gives 900, and 50 gives 0. Without one the exposure is reported at once.
     */
    private void reportAdLoad() {
        AdConfig adConfig = this.adModel.getRtbInfo();
        AdReportUtil.reportExposureStart(this.adModel, this.sourceAppend, this.adId, String.valueOf(ReportConfig.scene), 1, this.sessionId);
        if (adConfig != null && adConfig.getRetryDelay() != 0) {
            long retryDelay = adConfig.getRetryDelay();
            long sendTime;
            if (retryDelay == 0L || (sendTime = retryDelay - 100L) <= 0L) {
                sendTime = 0L;
            }
            setTag(538120228, Long.valueOf(this.startTime = System.currentTimeMillis()));
            this.adModel.setClickTime(this.startTime);
            this.adModel.setPreloadTime(this.startTime);
            AdViewHost<AdInfo> host = this.dialogView;
            if (host instanceof DetailAdHost) {
                ((DetailAdHost) host).setShowTime(this.startTime);
            }
            ShowReportScheduler.getInstance().schedule(this.startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtil.reportExposure(RewardVideoView.this.adModel, RewardVideoView.this.sourceAppend, RewardVideoView.this.adId, String.valueOf(ReportConfig.scene), 1, RewardVideoView.this.sessionId, -1);
                    int[] viewLocation = AdViewUtils.getGlobalBounds(RewardVideoView.this);
                    AdEventReporter.reportWithRange(RewardVideoView.this.adModel, AdEventType.SHOW, viewLocation[0], viewLocation[1], viewLocation[2], viewLocation[3], RewardVideoView.this.sourceAppend);
                }
            }, sendTime, this.adModel);
        } else {
            AdReportUtil.reportExposure(this.adModel, this.sourceAppend, this.adId, String.valueOf(ReportConfig.scene), 1, this.sessionId, -1);
            int[] viewLocation = AdViewUtils.getGlobalBounds(this);
            AdEventReporter.reportWithRange(this.adModel, AdEventType.SHOW, viewLocation[0], viewLocation[1], viewLocation[2], viewLocation[3], this.sourceAppend);
        }
    }

    /**
     * Grants the reward if progress had not, notifies completion, and reports the final position
     * against the duration. VIDEO_COMPLETE is sent once. Playback then stops and the end flow
     * runs.
     */
    public void onVideoCompleted() {
        if (!this.rewardVerified) {
            this.rewardVerified = true;
            if (this.rewardVideoAdListener != null) {
                this.rewardVideoAdListener.onRewardVerify();
            }
            showEndViews();
        }
        if (this.mediaListener != null) {
            this.mediaListener.onVideoCompletion();
        }
        MediaPlayView player = this.videoPlayer;
        int pos = player == null ? (int) this.currentPosition : player.getCurrentPosition();
        int dur = player == null ? (int) this.videoDuration : player.getDuration();
        AdReportUtil.reportAdEvent(this.adModel, pos, dur, 1, this.sourceAppend, this.adId);
        if (!this.completeReported) {
            this.completeReported = true;
            AdEventReporter.reportSimple(this.adModel, AdEventType.VIDEO_COMPLETE, this.sourceAppend);
        }
        stopPlayback();
        handleBindAd(this.adModel);
    }

    public void hideHint() {
        if (this.tipView != null) {
            this.tipView.hide();
        }
    }

    public void onBackPressed() {
        handleBack();
    }

    /**
     * onDialogDismiss and onDialogShow pair with onResume and onPause, so any open dialog holds
     * the video.
     */
    public void onDialogDismiss() {
        this.dialogVisible = false;
        onResume();
    }

    public void onCloseRequested() {
        closeAdSilently();
    }

    public void onDialogShow() {
        this.dialogVisible = true;
        onPause();
    }

    /**
     * If the end overlay was opened by a click during an app ad, closing it resumes the Lottie
     * view and the video and shows skip again. Otherwise the ad is closed with actFinish true and
     * a close report. Exceptions are logged rather than thrown.
     */
    public void onCloseClick() {
        try {
            if (!this.endPageAfterVideo && this.hasApp) {
                LottieView lottieView = this.rewardView;
                if (lottieView != null) {
                    lottieView.resume();
                }
                MediaPlayView player = this.videoPlayer;
                if (player != null) {
                    player.resume();
                }
                showSkipView();
                this.overlayView.onSkip();
            } else {
                LottieView lottieView = this.rewardView;
                if (lottieView != null) {
                    lottieView.stop();
                }
                onCloseAd(true);
                AdReportUtil.reportClose(this.adModel, this.sourceAppend);
            }
        } catch (Exception e) {
            LogUtils.logError(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decryptString(new byte[]{}, 244) + e.getMessage());
        }
    }

    public void hideSkipView() {
        if (this.skipView != null) {
            this.skipView.setVisibility(2);
        }
    }

    /**
     * Stops the player and the progress timer and hides the tip; exceptions from shutting the
     * timer down are ignored.
     */
    public void stopPlayback() {
        this.controlEnabled = true;
        hideHint();
        MediaPlayView player = this.videoPlayer;
        if (player != null) {
            player.stop();
        }
        try {
            ScheduledExecutorService timer = this.progressTimer;
            if (timer != null) {
                timer.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Once videoPlayer is null, position and duration reads fall back to currentPosition and
     * videoDuration.
     */
    public void releaseVideoView() {
        MediaPlayView player = this.videoPlayer;
        if (player != null) {
            player.stop();
            player.setVisibility(2);
            this.videoPlayer = null;
        }
    }

    /**
     * A 45000 ms video with rewardSeconds 30 gives 30, and a 12000 ms video gives 12; without a
     * player the value is kept.
     */
    private void updateRemainSeconds() {
        MediaPlayView player = this.videoPlayer;
        if (player != null) {
            this.remainSeconds = Math.min(player.getDuration() / 1000, this.rewardSeconds);
        }
    }

    /**
     * Reports the Lottie shake start, stop and click range, all 0 without a Lottie view. It then
     * stops playback, cancels any scheduled show for startTime, and destroys the overlay and the
     * view provider.
     */
    @Override
    public void release() {
        double d;
        double d2;
        double d3;
        if (this.rewardView != null) {
            d = this.rewardView.startShake();
            d2 = this.rewardView.stopShake();
            d3 = this.rewardView.getClickRange();
        } else {
            d = 0.0d;
            d2 = 0.0d;
            d3 = 0.0d;
        }
        AdReportUtil.reportAdLocation(this.adModel, this.sourceAppend, d, d2, d3);
        stopPlayback();
        ShowReportScheduler.getInstance().cancel(this.startTime);
        this.overlayView.destroy();
        if (this.viewProvider != null) {
            this.viewProvider.destroy();
        }
    }

    @Override
    public void showTip() {
        showSkipTip();
    }

    /**
     * Mutes the overlay while paused; onResume restores the mute setting only on the overlay path.
     */
    @Override
    public void onPause() {
        if (this.videoPlayer != null) {
            this.videoPlayer.pause();
        }
        this.overlayView.pause();
        this.overlayView.setMuted(true);
    }

    /**
     * Does nothing while a dialog is shown or after a failure. A pending resume stops the player
     * and seeks to the saved position first. The video resumes only when the overlay is inactive;
     * otherwise the overlay resumes instead.
     */
    @Override
    public void onResume() {
        if (this.dialogVisible || this.playFailed) {
            return;
        }
        MediaPlayView video = this.videoPlayer;
        if (this.pendingResume && video != null) {
            this.pendingResume = false;
            video.stop();
            video.seekTo(this.resumePosition);
        }
        if (!this.overlayView.isActive()) {
            if (video != null) {
                video.resume();
            }
        } else {
            this.overlayView.resume();
            this.overlayView.setMuted(this.muted);
        }
    }

    /**
     * A click during playback pauses the video; after the video it is already stopped. With
     * closeDelay above 0, the close control shows at once only if the web content loaded without
     * failure, and it is forced visible after closeDelay seconds (3 gives 3000 ms). With 0 it
     * shows at once.
     */
    private void showEndPage(boolean afterVideo, int eventNum) {
        try {
            this.endPageAfterVideo = afterVideo;
            if (!afterVideo) {
                MediaPlayView player = this.videoPlayer;
                if (player != null) {
                    player.pause();
                }
            }
            LottieView lottieView = this.rewardView;
            if (lottieView != null) {
                lottieView.pause();
            }
            AdComponentBinder overlay = this.overlayView;
            if (overlay != null) {
                if (this.closeDelay > 0L) {
                    if (!this.webLoadFailed && this.webLoaded) {
                        overlay.showClose();
                    } else {
                        overlay.hideClose();
                    }
                    hideSkipView();
                    this.overlayView.show();
                    this.overlayView.setShowReason(eventNum);
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardVideoView.this.overlayView.showClose();
                        }
                    }, this.closeDelay * 1000L);
                } else {
                    hideSkipView();
                    this.overlayView.show();
                    this.overlayView.setShowReason(eventNum);
                    this.overlayView.showClose();
                }
            }
        } catch (Exception e) {
            LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 40), StringDecoder.decryptString(new byte[]{}, 247) + e.getMessage());
        }
    }

    /**
     * fromError marks a click-opened page after a failure or completion. The type string changes
     * only for a completed video that did not fail. The position comes from the player or the last
     * progress value.
     */
    private void showWebPage(boolean afterVideo, int eventNum) {
        String clickType = StringDecoder2.decode(new byte[]{}, 86);
        boolean fromError = !afterVideo && (this.playFailed || this.completeReported);
        String type = this.completeReported && !this.playFailed ? StringDecoder2.decode(new byte[]{}, 254) : clickType;
        MediaPlayView player = this.videoPlayer;
        int position = player == null ? (int) this.currentPosition : player.getCurrentPosition();
        UrlLauncher.startWebActivityWithType(this.context, this.adModel, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.adScene, fromError, type, position, afterVideo, eventNum);
    }

    /**
     * Notifies the listener, then reports close reason 7 for silent closes or 16 with an end type
     * chosen by completion. It cancels the scheduled show, stops playback and finishes the host
     * Activity when the context is one.
     */
    public void onCloseAd(boolean actFinish) {
        UnifiedVivoRewardVideoAdListener listener = this.rewardVideoAdListener;
        if (listener != null) {
            listener.onAdClose();
        }
        MediaPlayView player = this.videoPlayer;
        int pos = player == null ? 0 : player.getCurrentPosition();
        if (!actFinish) {
            AdReportUtil.reportAdWithDefaults(this.adModel, this.sourceAppend, this.adId, 1, pos, 7);
        } else {
            String defaultType = StringDecoder.decryptString(new byte[]{}, 3);
            String eType = this.completeReported && !this.playFailed ? StringDecoder.decryptString(new byte[]{}, 230) : defaultType;
            AdReportUtil.reportAdWithDurations(this.adModel, this.sourceAppend, this.adId, -1, pos, 16, eType, -1, null);
        }
        ShowReportScheduler.getInstance().cancel(this.startTime);
        stopPlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Finds title and icon inside a named title group. The title text is getPosId (empty if null),
     * prefixed with getLogoUrl when no cached bitmap exists under the ad tag. For example,
     * "abcdefghij" with posId "P1" gives "abcdefghP1". The action image gets a default drawable if
     * the template gave no source, and the overlay gets the same title and icon.
     */
    private void bindTitleImage(ViewBase view, AdInfo test, Context ctx) {
        ViewBase videoTitleView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 85));
        if (videoTitleView != null) {
            ViewBase titleView = videoTitleView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 81));
            if (titleView instanceof NativeText) {
                this.titleText = (NativeText) titleView;
            }
            ViewBase iconView = videoTitleView.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 61));
            if (iconView instanceof NativeImage) {
                this.iconImage = (NativeImage) iconView;
            }
        }
        String contentDesc = test.getLogoUrl();
        String str = test.getPosId();
        if (str == null) {
            str = "";
        }
        Bitmap logoImage = DiskCache.getInstance().getBitmap(test.getAdTag());
        if (logoImage == null && !TextUtils.isEmpty(contentDesc)) {
            // Shorter prefix for multi-byte text
            if (MiscUtil.containsMultiByte(contentDesc)) {
                if (contentDesc.length() > 4) {
                    contentDesc = contentDesc.substring(0, 4);
                }
            } else if (contentDesc.length() > 8) {
                contentDesc = contentDesc.substring(0, 8);
            }
            str = contentDesc + str;
        }
        setTitleAndIcon(str, logoImage);
        ViewBase actionView = null;
        if (videoTitleView != null) {
            actionView = videoTitleView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 3));
        }
        if (actionView instanceof NativeImage) {
            NativeImage actionImage = (NativeImage) actionView;
            this.actionImage = actionImage;
            if (com.vivo.advv.TextUtils.isEmpty(actionImage.getSrc())) {
                actionImage.setImageDrawable(DrawableUtils.loadDrawable(ctx, StringDecoder.decryptString(new byte[]{}, 158)), true);
            }
        }
        this.overlayView.setTitleAndIcon(str, logoImage);
    }

    /**
     * The order matters. The dialog host and mute are set before config overrides, overlay binding
     * precedes bindVirtualView (which attaches and loads into the overlay), and bindVirtualView
     * ends in bindAd, which may reset playStage after it is read here. adInfo is dereferenced
     * before the null check, so a null ad throws.
     */
    @Override
    public void bindData(AdInfo adInfo, BackUrlInfo backUrlInfo, String sourceAppend, int adScene, int renderType) {
        this.adModel = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adId = adInfo.getAdId();
        this.adScene = adScene;
        this.hasApp = AdTypeUtil.isAppType(adInfo);
        if (adInfo != null) {
            if (adInfo.getRtbInfo() != null && this.context != null) {
                // Level 1 with a dialog style other than 1 uses DetailAdHost built from the dialog
                // config; every other case uses a fresh CommonAdHost.
                if (adInfo.getRtbInfo().getLevel() == 1 && adInfo.getRtbInfo().getDialogStyle() != 1) {
                    this.dialogView = new DetailAdHost(this.context, adInfo.getRtbInfo().getDialogConfig());
                } else {
                    this.dialogView = new CommonAdHost(this.context);
                }
                this.muted = adInfo.getRtbInfo().isMuted();
            }
            AdViewHost<AdInfo> host = this.dialogView;
            if (host != null) {
                host.bindAd(adInfo);
            }
        }
        // Events stay blocked until the player reports prepared, an error or the near-end delay.
        resetReadyState();
        // The same getRtbInfo object as above, so muted is read from it a second time.
        AdConfig adConfig = adInfo.getRtbInfo();
        if (adConfig != null) {
            this.interactive = UrlLauncher.getBit(adConfig.getFlags(), 3) == 1;
            this.skipPercent = adConfig.getSkipPercent();
            this.checkInterval = adConfig.getCheckInterval();
            adConfig.getSkipSeconds();
            this.rewardSeconds = adConfig.getRewardSeconds();
            this.closeDelay = adConfig.getCloseDelay();
            this.progressVisible = adConfig.isProgressVisible();
            this.playStage = adConfig.getPlayStage();
            this.muted = adConfig.isMuted();
        }
        this.overlayView.bindData(adInfo, sourceAppend, backUrlInfo, adScene, renderType);
        bindVirtualView(adInfo, null, this.context);
        this.overlayView.setAppAd(this.hasApp);
        this.overlayView.setLandscape(this.landscape);
        this.overlayView.setMuted(this.muted);
        MediaPlayView player = this.videoPlayer;
        if (player != null) {
            player.setMuted(this.muted);
        }
        // In landscape, a web error only clears webReady. In portrait it marks the load as failed,
        // which keeps the close control hidden early, and reports the failure once. Clicks are
        // handled only in landscape, reported with -999 placeholder coordinates and scene 6.
        this.overlayView.setListener(new WebComponentListener() {
            private boolean reported = false;

            @Override
            public void onError(String message) {
                if (RewardVideoView.this.landscape) {
                    RewardVideoView.this.webReady = false;
                } else {
                    RewardVideoView.this.webLoadFailed = true;
                    if (!this.reported) {
                        AdReportUtil.reportAction(RewardVideoView.this.adModel, StringDecoder.decryptString(new byte[]{}, 199), sourceAppend, "");
                        this.reported = true;
                    }
                }
            }

            @Override
            public void onLoaded() {
                RewardVideoView.this.webReady = true;
                RewardVideoView.this.webLoaded = true;
            }

            @Override
            public void onClick(int type, boolean repeat, AdRequestCallback req) {
                if (RewardVideoView.this.landscape) {
                    ClickInfo clickInfo = new ClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setOffsetX(0.0).setOffsetY(0.0).setClickScene(6).setClickPosition(1).setTriggerType(req);
                    RewardVideoView.this.reportEvent(clickInfo, false, "", -1);
                    UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardVideoAdListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {
            }
        });
        this.overlayView.prepare();
    }

    /**
     * Does nothing unless the host Activity is alive. buttonType 2 marks a button click. The
     * coordinates come from the last dispatched touch, and the report uses source -2.
     */
    private void handleBindAdClick(ClickInfo clickInfo) {
        Context context = getContext();
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            boolean buttonClick = clickInfo.buttonType == 2;
            clickInfo.setSourceAppend(this.sourceAppend).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setAdType(1).setAdScene(this.adScene)
                    .setRawX(this.touchRawX).setRawY(this.touchRawY).setOffsetY(0.0).setOffsetX(0.0).setButtonClick(buttonClick);
            AdClickUtil.handleAdClick(context, this.adModel, clickInfo);
            reportEvent(clickInfo, false, StringDecoder.decryptString(new byte[]{}, 254), -2);
        }
    }

    /**
     * Looks up named views in the provider's template tree. The skip view starts in state 1. The
     * player autoplays with mute and, if set, a hidden progress bar. Event registration, adding
     * the container and bindAd happen only when the provider has a VafContext.
     */
    private void bindVirtualView(AdInfo test, AdParams params, Context ctx) {
        if (params != null) {
            this.sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View containerView = this.viewProvider.getView();
        if (containerView instanceof IContainer) {
            ViewBase test_view = ((IContainer) containerView).getVirtualView();
            if (test_view != null) {
                ViewBase skip = test_view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 48));
                this.skipView = skip;
                if (skip != null) {
                    skip.setVisibility(1);
                }
                this.overlayView.attach(this, test_view);
                ViewBase playView2 = test_view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 193));
                if (playView2 instanceof MediaPlayView) {
                    MediaPlayView player = (MediaPlayView) playView2;
                    this.videoPlayer = player;
                    player.setAutoPlay(true);
                    AdCreativeInfo privacy = test.getPrivacyInfo();
                    if (privacy != null) {
                        player.setVideoHeight(privacy.getHeight());
                        player.setVideoBitrate(privacy.getBitrate());
                    }
                    player.setTitle(test.getTitle());
                    player.setPlayTime(test.getPlayTime());
                    if (!this.progressVisible) {
                        player.setProgressVisible(false);
                    }
                    player.setTouchEnabled(true);
                    player.setMuted(this.muted);
                }
                // The mute toggle appears only for material type 4. If either template image is
                // missing, both fall back to fixed resources, and the images are set only when
                // both bitmaps load.
                boolean showToggle = AdInfoUtil.getMaterialType(test) == 4;
                ViewBase playView3 = test_view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 234));
                if (playView3 instanceof NativeImageSwitcher) {
                    NativeImageSwitcher switcher = this.toggleView = (NativeImageSwitcher) playView3;
                    if (showToggle) {
                        String unmuteImage = switcher.getFirstImage();
                        String muteImage = this.toggleView.getSecondImage();
                        if (com.vivo.advv.TextUtils.isEmpty(unmuteImage) || com.vivo.advv.TextUtils.isEmpty(muteImage)) {
                            unmuteImage = StringDecoder2.decode(new byte[]{}, 26);
                            muteImage = StringDecoder.decryptString(new byte[]{}, 221);
                        }
                        Bitmap bm1 = DrawableUtils.loadBitmap(ctx, unmuteImage);
                        Bitmap bm2 = DrawableUtils.loadBitmap(ctx, muteImage);
                        if (bm1 != null && bm2 != null) {
                            this.toggleView.setImages(new Bitmap[]{bm1, bm2});
                        }
                        if (this.muted) {
                            this.toggleView.showMuted();
                        } else {
                            this.toggleView.showUnmuted();
                        }
                    } else {
                        playView3.setVisibility(2);
                    }
                }
                bindTitleImage(test_view, test, ctx);
                bindEndCardViews(test_view);
                bindTextViews(test_view, test);
                bindRatingViews(test_view, test, ctx);
                this.overlayView.loadResources(ctx);
                ViewBase infoBase = test_view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 95));
                if (infoBase instanceof NativeTextView) {
                    this.infoView = (NativeTextView) infoBase;
                    this.infoView.bindAd(test);
                }
                this.overlayView.bindViews();
                // The Lottie view's text becomes sessionId, which is passed to show, exposure and
                // click reports; this view receives its click callbacks.
                ViewBase rewardBase = test_view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 173));
                if (rewardBase instanceof LottieView) {
                    this.rewardView = (LottieView) rewardBase;
                    this.sessionId = this.rewardView.getText();
                    this.rewardView.setClickListener(this);
                    ViewBase clickView = test_view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 251));
                    this.rewardView.bindView(this.adModel, clickView);
                }
            }
            ViewProvider provider = this.viewProvider;
            if (provider != null) {
                VafContext vafContext = provider.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(containerView);
                    bindAd(test);
                }
            }
        }
    }

    /**
     * Code 505 opens the ad page through adActionListener and grants the reward. Other codes go
     * through handleBindAdClick. onAdClick is sent in both cases.
     */
    public void onTypeClick(int downX, int downY, int eventNum, AdInfo info, AdRequestCallback req) {
        boolean vibrate = AdFeatureUtil.isTypeAutoDownload(info);
        if (eventNum == 505) {
            ClickInfo clickInfo = new ClickInfo().setAutoDownload(vibrate).setClickScene(4).setClickArea(1).setClickPosition(1).setX(downX).setY(downY).setTriggerType(req);
            openAdPage(clickInfo, false, eventNum, this.adActionListener);
            verifyReward();
        } else {
            ClickInfo clickInfo2 = new ClickInfo().setAutoDownload(vibrate).setClickScene(4).setClickArea(1).setClickPosition(1).setX(downX).setY(downY).setTriggerType(req);
            handleBindAdClick(clickInfo2);
        }
        if (this.rewardVideoAdListener != null) {
            this.rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * End flow: stops Lottie and marks the end. Without a brand name, app ads get the end overlay,
     * banner ads open the web page and close, and other ads get the overlay fallback with a
     * report. With a brand, a web activity opens and the ad closes silently.
     */
    private void handleBindAd(AdInfo adInfo) {
        LottieView lottieView = this.rewardView;
        if (lottieView != null) {
            lottieView.stop();
        }
        this.endReached = true;
        if (TextUtils.isEmpty(adInfo.getBrandName())) {
            releaseVideoView();
            if (this.hasApp) {
                showEndPage(true, 2);
            } else if (adInfo.isBannerType()) {
                showWebPage(true, 2);
                onCloseAd(true);
            } else {
                if (this.skipView != null) {
                    this.skipView.setVisibility(2);
                }
                this.overlayView.showFallback();
                String sourceAppend = this.sourceAppend;
                AdReportUtil.reportAction(adInfo, StringDecoder.decryptString(new byte[]{}, 112), sourceAppend, "");
            }
        } else {
            releaseVideoView();
            UrlLauncher.startWebActivity(getContext(), adInfo, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.adScene, false, "", -1, false);
            closeAdSilently();
        }
    }

    /**
     * The hint, divider and countdown start in state 2 and appear only when the reward or end
     * point is reached; an empty hint gets a fixed default.
     */
    private void bindEndCardViews(ViewBase view) {
        ViewBase hintView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 130));
        if (hintView instanceof NativeText) {
            hintView.setVisibility(2);
            this.hintText = (NativeText) hintView;
            if (com.vivo.advv.TextUtils.isEmpty(this.hintText.getText())) {
                this.hintText.setText(StringDecoder2.decode(new byte[]{}, 177));
            }
        }
        ViewBase dividerView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 147));
        if (dividerView instanceof NativeLine) {
            dividerView.setVisibility(2);
            this.dividerLine = (NativeLine) dividerView;
        }
        ViewBase counterView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 78));
        if (counterView instanceof NativeText) {
            counterView.setVisibility(2);
            this.countdownText = (NativeText) counterView;
        }
    }

    /**
     * Without a bitmap the icon is set to state 2; an empty text leaves the template title
     * unchanged.
     */
    public void setTitleAndIcon(String text, Bitmap icon) {
        if (icon != null) {
            if (this.iconImage != null) {
                this.iconImage.setBitmap(icon);
            }
        } else if (this.iconImage != null) {
            this.iconImage.setVisibility(2);
        }
        if (this.titleText != null && !TextUtils.isEmpty(text)) {
            this.titleText.setText(text);
        }
    }

    /**
     * With end-card info, fills empty rating, score, developer and logo views; the slogan view is
     * left as the template has it. A rating of 3.2 becomes 4.0, 5.6 becomes 5.0, and 4.5 is kept.
     * Without info all five views are set to state 2.
     */
    private void bindRatingViews(ViewBase view, AdInfo test, Context ctx) {
        AdAppInfo appInfo = test.getEndCardInfo();
        ViewBase ratingView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 48));
        ViewBase scoreView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 11));
        ViewBase sloganView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 198));
        ViewBase organizationView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 124));
        ViewBase logoView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 243));
        if (appInfo != null) {
            // Rating is kept within 4..5
            float rating = appInfo != null ? appInfo.getRating() : 4.0f;
            float rating2 = rating < 4.0f ? 4.0f : rating;
            float rating3 = rating2 > 5.0f ? 5.0f : rating2;
            if (ratingView instanceof RatingView) {
                RatingView ratingBar = (RatingView) ratingView;
                ratingBar.setRating(rating3);
            }
            if (scoreView instanceof NativeText) {
                NativeText scoreText = (NativeText) scoreView;
                if (com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                    scoreText.setText(String.valueOf(rating3));
                }
            }
            if (organizationView instanceof NativeText) {
                NativeText organizationText = (NativeText) organizationView;
                if (com.vivo.advv.TextUtils.isEmpty(organizationText.getText())) {
                    String developer = appInfo.getDeveloper();
                    if (!com.vivo.advv.TextUtils.isEmpty(developer)) {
                        organizationText.setText(developer + StringDecoder.decryptString(new byte[]{}, 231));
                    }
                }
            }
            if (logoView instanceof NativeImage) {
                NativeImage logoImage = (NativeImage) logoView;
                if (com.vivo.advv.TextUtils.isEmpty(logoImage.getSrc())) {
                    logoImage.setImageDrawable(DrawableUtils.loadDrawable(ctx, StringDecoder.decryptString(new byte[]{}, 137)), true);
                }
            }
            return;
        }
        if (ratingView != null) {
            ratingView.setVisibility(2);
        }
        if (scoreView != null) {
            scoreView.setVisibility(2);
        }
        if (sloganView != null) {
            sloganView.setVisibility(2);
        }
        if (organizationView != null) {
            organizationView.setVisibility(2);
        }
        if (logoView != null) {
            logoView.setVisibility(2);
        }
    }

    /**
     * The player callback is attached and playback started only when the privacy info carries a
     * non-empty brand, so without one videoListener never receives events. playStage drops to 0
     * unless the ad source is 9 with a brand.
     */
    private void bindAd(AdInfo test) {
        AdCreativeInfo privacy = test.getPrivacyInfo();
        this.brand = "";
        if (privacy != null) {
            String brandName = this.brand = privacy.getBrand();
            MediaPlayView player = this.videoPlayer;
            if (!TextUtils.isEmpty(brandName) && player != null) {
                player.setVideoHeight(privacy.getHeight());
                player.setVideoBitrate(privacy.getBitrate());
                player.setTitle(test.getTitle());
                player.setPlayTime(test.getPlayTime());
                player.setMuted(this.muted);
                player.setPlayerCallback(this.videoListener);
                player.prepare();
                player.play();
            }
        }
        if (test.getAdSource() != 9 || TextUtils.isEmpty(this.brand)) {
            this.playStage = 0;
        }
    }

    /**
     * When AdCheckUtil allows app info, each empty text view is filled from the end-card info or
     * fixed strings. The expire time is integer-divided by 1024, so 5120 gives 5 before the
     * suffix. Filling stops early if the last view is missing; otherwise all six views are set to
     * state 2.
     */
    private void bindTextViews(ViewBase view, AdInfo test) {
        ViewBase policyView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 186));
        ViewBase permissionView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 13));
        ViewBase privacyView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 36));
        ViewBase versionView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 184));
        ViewBase updateTimeView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 209));
        ViewBase repowerRightsView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 224));
        if (AdCheckUtil.shouldShowAppInfo(test)) {
            AdAppInfo appInfo = test.getEndCardInfo();
            if (policyView instanceof NativeText) {
                NativeText textView = (NativeText) policyView;
                if (com.vivo.advv.TextUtils.isEmpty(textView.getText())) {
                    textView.setText(appInfo.getTitle());
                }
            }
            if (permissionView instanceof NativeText) {
                NativeText textView2 = (NativeText) permissionView;
                if (com.vivo.advv.TextUtils.isEmpty(textView2.getText())) {
                    textView2.setText(StringDecoder2.decode(new byte[]{}, 97) + appInfo.getPrivacyUrl());
                }
            }
            if (privacyView instanceof NativeText) {
                NativeText textView3 = (NativeText) privacyView;
                if (com.vivo.advv.TextUtils.isEmpty(textView3.getText())) {
                    textView3.setText(appInfo.getExpireTime() / 1024L + StringDecoder2.decode(new byte[]{}, 93));
                }
            }
            if (versionView instanceof NativeText) {
                NativeText textView4 = (NativeText) versionView;
                if (com.vivo.advv.TextUtils.isEmpty(textView4.getText())) {
                    textView4.setText(StringDecoder.decryptString(new byte[]{}, 56));
                }
            }
            if (updateTimeView instanceof NativeText) {
                NativeText textView5 = (NativeText) updateTimeView;
                if (com.vivo.advv.TextUtils.isEmpty(textView5.getText())) {
                    textView5.setText(StringDecoder.decryptString(new byte[]{}, 75));
                }
            }
            if (!(repowerRightsView instanceof NativeText)) {
                return;
            }
            NativeText textView6 = (NativeText) repowerRightsView;
            if (com.vivo.advv.TextUtils.isEmpty(textView6.getText())) {
                textView6.setText(appInfo.getCategory());
            }
            return;
        }
        if (policyView != null) {
            policyView.setVisibility(2);
        }
        if (permissionView != null) {
            permissionView.setVisibility(2);
        }
        if (privacyView != null) {
            privacyView.setVisibility(2);
        }
        if (versionView != null) {
            versionView.setVisibility(2);
        }
        if (updateTimeView != null) {
            updateTimeView.setVisibility(2);
        }
        if (repowerRightsView != null) {
            repowerRightsView.setVisibility(2);
        }
    }

    /**
     * Builds a new AdDialog on each call and shows it with the given type only if it is not
     * already showing.
     */
    private void showDetailDialog(int eventNum) {
        if (this.adModel == null) {
            return;
        }
        AdDialog dialog = this.detailDialog = new AdDialog(getContext(), this.adModel, this.sourceAppend);
        AdDialog.PermissionDialogListener dialogListener = this.dialogListener;
        if (dialogListener != null) {
            dialog.setListener(dialogListener);
        }
        Dialog detailDialog = this.detailDialog;
        if (detailDialog != null && !detailDialog.isShowing()) {
            this.detailDialog.showWithType(eventNum);
        }
    }

    /**
     * Does nothing unless the host Activity is alive; it sends the click through the given
     * listener and reports it with the caller's source code.
     */
    private void openAdPage(ClickInfo clickInfo, boolean webc, int typ, AdClickUtil.ClickListener listener) {
        Context context = getContext();
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            boolean buttonClick = clickInfo.buttonType == 2;
            clickInfo.setSourceAppend(this.sourceAppend).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setAdType(1).setAdScene(this.adScene).setButtonClick(buttonClick);
            AdClickUtil.handleAdClickWithListener(context, this.adModel, clickInfo, listener);
            reportEvent(clickInfo, webc, "", typ);
        }
    }

    /**
     * Code 503 uses click area and position 1, opens the ad page and grants the reward; any other
     * code uses area and position 2 through handleBindAdClick.
     */
    public void onActionClick(int downX, int downY, int eventNum, AdInfo test, AdRequestCallback req) {
        boolean vibrate = AdFeatureUtil.isActionAutoDownload(test);
        if (eventNum == 503) {
            ClickInfo clickInfo = new ClickInfo().setX(downX).setY(downY).setClickScene(4).setClickArea(1).setClickPosition(1).setTriggerType(req).setAutoDownload(vibrate);
            openAdPage(clickInfo, false, eventNum, this.adActionListener);
            verifyReward();
        } else {
            ClickInfo clickInfo2 = new ClickInfo().setX(downX).setY(downY).setClickScene(4).setClickArea(2).setClickPosition(2).setTriggerType(req).setAutoDownload(vibrate);
            handleBindAdClick(clickInfo2);
        }
        if (this.rewardVideoAdListener != null) {
            this.rewardVideoAdListener.onAdClick();
        }
    }

    public void setHint(String hint) {
        if (this.tipView != null) {
            this.tipView.show(hint);
        }
    }

    /**
     * Shows count minus seconds between fixed strings, so 15 and 7 show 8; a negative argument or
     * a missing view leaves it unchanged.
     */
    public void setCountdownText(long count, long seconds) {
        if (count >= 0 && seconds >= 0 && this.countdownText != null) {
            if (this.countdownText.getVisibility() != 1) {
                this.countdownText.setVisibility(1);
            }
            this.countdownText.setText(StringDecoder.decryptString(new byte[]{}, 4) + (count - seconds)
                    + StringDecoder.decryptString(new byte[]{}, 143));
        }
    }

    /**
     * The first two ints become the raw coordinates and the last two become x and y; single taps
     * use TAP and double taps use GESTURE.
     */
    @Override
    public void onEventClick(ViewBase view, boolean repeat, String action, int clickType, int clickAdCount, int actualClickType, int actualClickAdCount) {
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(clickType).setRawY(clickAdCount).setX(actualClickType).setY(actualClickAdCount).setTriggerType(AdRequestCallback.TAP);
        handleClick(null, clickInfo, action, this.sessionId, this.adActionListener);
    }

    @Override
    public void onEventDoubleClick(ViewBase view, boolean repeat, String action, int adCount, double timeout, int clickType, int clickAdCount, int actualClickType, int actualClickAdCount) {
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(clickType).setRawY(clickAdCount).setX(actualClickType).setY(actualClickAdCount).setTriggerType(AdRequestCallback.GESTURE);
        handleClick(null, clickInfo, action, this.sessionId, this.adActionListener);
    }

    /**
     * No touch position is available here, so -999 placeholders are used and the action string is
     * read from the view.
     */
    @Override
    public void onEventAdClick(ViewBase view, AdSizeConfig adSizeConfig, boolean repeat) {
        String action = VafViewUtils.getActionString(view);
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setTriggerType(AdRequestCallback.GESTURE);
        handleClick(adSizeConfig, clickInfo, action, this.sessionId, this.adActionListener);
    }

    /**
     * onAdClick fires before the Activity check, so it is sent even when the click is not handled.
     * reportClickEvent then receives the action as type, an empty position id, source -1 and the
     * session id as end type.
     */
    private void handleClick(AdSizeConfig adSizeConfig, ClickInfo clickInfo, String carefulAdAction, String reportPosid, AdClickUtil.ClickListener listener) {
        if (this.rewardVideoAdListener != null) {
            this.rewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            clickInfo.setClickScene(-1).setClickArea(-1).setSourceAppend(this.sourceAppend).setAdId(this.adId).setBackUrlInfo(this.backUrlInfo).setAdType(1).setAdScene(this.adScene).setButtonClick(false);
            this.resultCode = AdClickUtil.handleAdClickWithListener(context, this.adModel, clickInfo, listener);
            reportClickEvent(adSizeConfig, clickInfo, carefulAdAction, "", -1, reportPosid);
        }
    }

    /**
     * The four -999 values fill fields this view does not track; the scheduler is told of the
     * click under the current startTime.
     */
    public void reportClickEvent(AdSizeConfig adSizeConfig, ClickInfo clickInfo, String typ, String reportPosid, int src, String endType) {
        AdEventReporter.reportClick(this.adModel, AdEventType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, adSizeConfig, this.sourceAppend, clickInfo.triggerScene);
        clickInfo.setSourceAppend(this.sourceAppend).setClickResult(this.resultCode).setAdId(this.adId).setAdType(1);
        AdReportUtil.reportWithModelExtras(this.adModel, clickInfo, typ, String.valueOf(ReportConfig.scene), reportPosid, src, endType);
        ShowReportScheduler.getInstance().onClick(this.startTime);
    }

    /**
     * For sources 3, 4, 505 and 503 on level-1 ads, the first material's index is examined.
     * Sources 3 and 4 record it when above 0, while 505 and 503 record 10 when it is 10 or more.
     * Source 505 then adds 0 and 503 adds 1; for example, 503 with index 12 yields "10" and "1".
     */
    public void reportEvent(ClickInfo clickInfo, boolean webc, String typ, int src) {
        AdSizeConfig adSizeConfig = new AdSizeConfig(this.adModel.getSizeInfo());
        adSizeConfig.setWidth(clickInfo.sizeWidth);
        adSizeConfig.setHeight(clickInfo.sizeHeight);
        AdEventReporter.reportClick(this.adModel, AdEventType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, adSizeConfig, this.sourceAppend, clickInfo.triggerScene);
        AdInfo adInfo = this.adModel;
        Map<String, String> reqInfos = new HashMap<>();
        if ((src == 3 || src == 4 || src == 505 || src == 503) && adInfo != null && adInfo.getRtbInfo() != null && adInfo.getRtbInfo().getLevel() == 1) {
            List<AdMaterial> adItems = adInfo.getRtbInfo().getItems();
            if (adItems != null && adItems.size() > 0) {
                AdMaterial amt = adItems.get(0);
                if (amt != null) {
                    int materialIndex = amt.getIndex();
                    if (src != 505 && src != 503) {
                        if (materialIndex > 0) {
                            String value = String.valueOf(materialIndex);
                            reqInfos.put(StringDecoder2.decode(new byte[]{}, 44), value);
                        }
                    } else if (materialIndex >= 10) {
                        String value = String.valueOf(10);
                        reqInfos.put(StringDecoder2.decode(new byte[]{}, 62), value);
                    }
                }
            }
        }
        if (src == 505) {
            String value2 = String.valueOf(0);
            reqInfos.put(StringDecoder.decryptString(new byte[]{}, 83), value2);
        } else if (src == 503) {
            String value3 = String.valueOf(1);
            reqInfos.put(StringDecoder.decryptString(new byte[]{}, 250), value3);
        }
        clickInfo.setClickResult(this.resultCode).setSourceAppend(this.sourceAppend).setAdId(this.adId).setAdType(1);
        AdReportUtil.reportWithFlags(this.adModel, -1, clickInfo, String.valueOf(ReportConfig.scene), webc, typ, -999);
        ShowReportScheduler.getInstance().onClick(this.startTime);
    }

    @Override
    public void onStop() {
    }
}
