/*
 * Hosts a full-screen rewarded ad. bindModel loads a template view through ZkViewSDK, stacks a
 * RewardControlView with countdown, mute and close controls on top of it, and wires that overlay's
 * callbacks back to this view. Once the template reports a successful load, countdownTask ticks
 * once a second on a main-looper handler: it updates the countdown, grants the reward when
 * playedSeconds reaches rewardThreshold, and shows the close button at closeDelay. Clicks from the
 * template, the overlay's click area and the retain dialog each fill a ClickInfo, pass it to
 * AdClickUtil and report it, and the first visible pre-draw reports the show. The flags
 * rewardVerified, retainDialogShown and paused are shared across these callbacks and decide
 * whether close exits at once and whether resume restarts the timer.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.AdShowNotifier;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;
import com.vivo.mobilead.unified.base.callback.RewardControlCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.ExposureMonitor;
import com.vivo.mobilead.util.UrlLauncher;
import com.vivo.mobilead.util.clickevent.ClickEvent;
import com.vivo.mobilead.util.clickevent.ClickEventDispatcher;
import com.vivo.mobilead.util.clickevent.ClickEventListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward video view that renders the ad template through ZkViewSDK and overlays
 * the countdown, mute and close controls; grants the reward once the threshold is reached.
 */
public class RewardVideoView2 extends BaseVideoView {

    /**
     * Set in bindModel. The click, report and close paths read it without a null check, so they
     * assume bindModel ran with a non-null ad.
     */
    private AdInfo adData;
    private String sourceId;
    private int scene;
    // seconds after which the close button is shown
    private int closeDelay;
    // seconds of playback after which the reward is granted
    private int rewardThreshold;

    private MediaListener mediaListener;
    private UnifiedVivoRewardVideoAdListener rewardListener;

    private BackUrlInfo backUrlInfo;
    private int adType;
    /**
     * Created in bindModel. countdownTask, reportShow and reportAction call it directly, so they
     * depend on bindModel having run first.
     */
    private RewardControlView endCardView;

    /**
     * Drives countdownTask. clearHandler sets it to null once the timer grants the reward, and
     * from then on every null check here stops further ticks, and pause and resume no longer post
     * anything.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only in reportShow when the exposure monitor path is taken. Otherwise it stays 0 when
     * passed to ExposureMonitor stop and onClicked.
     */
    private long startTime = 0L;
    /**
     * The user's sound choice. It starts from the ad config in bindModel, flips on the mute button
     * and is reapplied in resume, because pause always forces the video muted.
     */
    private boolean muted;

    /**
     * Whole seconds counted by countdownTask. Nothing in this view resets it, so a pause only
     * stops it from growing.
     */
    private int playedSeconds;
    // ticks once a second while playing
    private SafeRunnable countdownTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            playedSeconds++;
            // rewardVerified can also be set by a retain-dialog click while the handler is still
            // alive. In that case later ticks take the middle branch and keep counting.
            if (playedSeconds >= rewardThreshold  && !rewardVerified) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                endCardView.onRewardReached();
                // This nulls handler, so the repost check below fails and this is the last tick.
                clearHandler();
            } else if(rewardVerified) {
                endCardView.onRewardReached();
            } else {
                endCardView.updateCountdown(rewardThreshold, playedSeconds);
            }

            // Runs in the same tick as whichever reward branch was taken, so the button can appear
            // in the tick that grants the reward.
            if (playedSeconds >= closeDelay) {
                endCardView.showCloseButton();
            }
            if (null != handler) {
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    /**
     * Makes the show callback and report happen once, on the first pre-draw while visible.
     */
    private boolean shown;
    /**
     * Set only by the user pause button. A lifecycle resume leaves the video paused until
     * onUserResume clears it.
     */
    private boolean paused;

    /**
     * The template view from loadFullView. It stays null when the context is not an Activity or
     * when the load returns nothing, and the ZkViewSDK calls here still receive it as it is.
     */
    private View fullView;
    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {

        @Override
        public void preLoadInfo(Map map, Map map1) {

        }

        // The countdown starts only here, at 0. Removing pending callbacks first keeps a single
        // chain of ticks if this runs again or after a resume has already posted one.
        @Override
        public void onLoadSuccess(Map map, String s, int i, Map map1) {
            endCardView.updateCountdown(rewardThreshold, 0);
            if (null != handler){
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(countdownTask, 1000);
            }
            AdReportUtil.reportAdState(adData, StringDecoder.decryptString(new byte[]{}, 235), adData.getPosId(), StringDecoder2.decode(new byte[]{}, 38), 1, 0);
        }

        // Setting retainDialogShown makes the next close click exit without the retain dialog. The
        // close button is shown at once, and the same 402135 code goes to mediaListener and to the
        // state report.
        @Override
        public void onLoadFailed(Map map, String s, Map map1) {
            retainDialogShown = true;
            endCardView.showCloseButton();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135, StringDecoder.decryptString(new byte[]{}, 49)));
            }
            AdReportUtil.reportAdState(adData, StringDecoder.decryptString(new byte[]{}, 131), adData.getPosId(),
                    StringDecoder.decryptString(new byte[]{}, 139), 0, 402135);
        }

        @Override
        public void onVideoStart(Map map, String s, int i, int i1, Map map1) {

        }

        @Override
        public void onVideoProgress(Map map, String s, int i, int i1, int i2, Map map1) {

        }

        @Override
        public void onVideoPause(Map map, String s, int i, int i1, int i2, Map map1) {

        }

        @Override
        public void onVideoPlayEnd(Map map, String s, int i, int i1, int i2, Map map1) {

        }

        @Override
        public void onSceneExpose(Map map, String s, String s1, int i, Map map1) {

        }

        // A click raised by the template. It is marked as not a real click, with trigger 6, mode 1
        // and -999 in all raw coordinates, since no touch point is taken from the event.
        @Override
        public void doAdClick(Map map, String s, ZkViewSDK.Event event, int i, String s1, int i1, Map map1) {
            try {
                // Registers clickListener for this ad before handling, so events that
                // ClickEventDispatcher routes for it reach this view's Activity.
                ClickEventDispatcher.register(adData, clickListener);
                ClickInfo clickInfo = new ClickInfo();
                clickInfo.setSourceId(RewardVideoView2.this.sourceId)
                        .setStatType(adData.getStatType()).setBackUrlInfo(backUrlInfo).
                        setScene(scene).setAdType(adType).setRealClick(false);
                clickInfo.setClickResult(AdClickUtil.handleAdClick(getContext(), adData, clickInfo)).
                        setTriggerType(6).setClickMode(1).setRawDownX(-999).setRawDownY(-999).setRawUpX(-999).setRawUpY(-999).setRequestCallback(AdRequestCallback.DEFAULT);
                reportAction(clickInfo);
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void doAction(Map map, String s, ZkViewSDK.Event event, String s1, int i, Map map1) {

        }

        @Override
        public void doOtherAction(Map map, String s, ZkViewSDK.Event event, int i, Map map1) {

        }
    };
    /**
     * The overlay's callbacks. onOpen, onClick and onExtraClick do nothing here, and the rest map
     * onto close, pause, resume and mute.
     */
    private RewardControlCallback controllerCallback = new RewardControlCallback() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onClick(ClickInfo clickInfo) {
        }

        @Override
        public void onExtraClick(ClickInfo clickInfo) {
        }

        @Override
        public void onClose() {
            // Passes 0, so closeView takes the non-504 report branch.
            closeView(0);
        }

        @Override
        public void onResume() {
            // Goes through resume, which does nothing while the user has paused.
            resume();
        }

        @Override
        public void onMuteClick() {
            // Toggles the stored choice and applies it straight to the template video.
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
        }

        @Override
        public void onUserResume() {
            // The flag must be cleared before resume, because resume checks it.
            paused = false;
            resume();
        }

        @Override
        public void onUserPause() {
            // Setting the flag keeps later lifecycle resumes from restarting playback and the
            // timer.
            paused = true;
            pause();
        }

        @Override
        public void onCloseClick() {
            // Closes at once after a failed load or once the reward is granted. Otherwise it shows
            // the retain dialog, whose buttons are handled in bindRetainClickListener.
            if (retainDialogShown) {
                closeView(0);
            } else if (rewardVerified) {
                closeView(0);
            } else {
                endCardView.showRetainDialog();
            }
        }
    };
    /**
     * In this view it is set only by onLoadFailed. When true, a close click skips the retain
     * dialog.
     */
    private boolean retainDialogShown;
    /**
     * Shared by the timer and the retain dialog so onRewardVerify fires at most once, whichever
     * path reaches it first.
     */
    private boolean rewardVerified;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // isShown needs this view and all its ancestors visible, so a pre-draw while hidden
            // does not count as a show.
            if (!shown && isShown()) {
                shown = true;

                if (null != rewardListener) {
                    rewardListener.onAdShow();
                }
                reportShow();
            }
            // Returning true lets the pending draw go ahead.
            return true;
        }
    };

    /**
     * Receives events for the registered ad and dispatches them against the hosting Activity.
     */
    private ClickEventListener clickListener = new ClickEventListener() {
        @Override
        public void onEvent(ClickEvent clickEvent) {
            Context context = getContext();
            // With a non-Activity context the event is dropped.
            if (context instanceof Activity) {
                ClickEventDispatcher.dispatch(clickEvent, adData, (Activity) context);
            }
        }
    };

    public RewardVideoView2(Context context) {
        this(context, null);
    }

    public RewardVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. initView is empty, so the real setup waits for bindModel.
     */
    public RewardVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is attached only while the view is in a window, and onDetachedFromWindow
        // removes it again.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Stops exposure tracking, detaches the show listener, releases the template view and
     * unregisters the click routing for this ad.
     */
    @Override
    public void destroy() {
        ExposureMonitor.getInstance().stop(startTime);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(fullView);
        ClickEventDispatcher.unregister(adData);

    }

    @Override
    public void refreshTip() {
        // Picks one of two tip strings depending on whether the overlay reports it is finished,
        // and skips the update when the overlay was never created.
        if (getContext() != null && endCardView != null) {
            String networkState = endCardView.isFinished() ? StringDecoder.decryptString(new byte[]{}, 113)
                    : StringDecoder2.decode(new byte[]{}, 13);
            endCardView.setTipText(networkState);
        }
    }

    /**
     * Mutes as well as pauses and cancels pending ticks, so playedSeconds stops growing while
     * paused.
     */
    @Override
    public void pause() {
        ZkViewSDK.getInstance().pause(fullView);
        ZkViewSDK.getInstance().setVideoMute(fullView, true);
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resume() {
        // A user pause blocks it. Otherwise it restores the stored mute choice and restarts ticks
        // one second out, removing old callbacks first so no second chain is created.
        if (!paused) {
            ZkViewSDK.getInstance().resume(fullView);
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(countdownTask, 1000);
            }
        }
    }

    @Override
    public void initView() {}

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Must run before the view works. It stores the click and report context, loads the template,
     * reads timing from the ad config, and then builds the overlay and its listeners.
     */
    @Override
    public void bindModel(AdInfo adData, BackUrlInfo backUrlInfo, String sourceId, int adType, int scene) {
        this.adData = adData;
        this.sourceId = sourceId;
        this.scene = scene;
        this.backUrlInfo = backUrlInfo;
        this.adType = adType;
        if(this.adData != null) {

            // The template loads only when the ad plan has non-empty text, which is used as the
            // DiskCache key for the template file path.
            if(adData.getAdPlan() != null && !TextUtils.isEmpty(adData.getAdPlan().getText())){
                System.currentTimeMillis();
                // loadFullView needs an Activity. With any other context fullView stays null and
                // the error below is raised.
                if (mContext instanceof Activity){
                    fullView = ZkViewSDK.getInstance().loadFullView((Activity) mContext, mContext.getApplicationContext(), DiskCache.getInstance().getFilePath(adData.getAdPlan().getText()), true, null, 0,  null, actionCallback);
                }
                if (null != fullView) {
                    addView(fullView);
                } else {
                    // The 402129 error reaches only a listener set before bindModel.
                    if (null != mediaListener) {
                        mediaListener.onVideoError(new VivoAdError(402129, StringDecoder2.decode(new byte[]{}, 145)));
                    }
                }
            }
            // Without this config, closeDelay and rewardThreshold stay 0, and no click area is
            // bound.
            if (adData.getRtbInfo() != null) {
                AdConfig adConfig = adData.getRtbInfo();
                closeDelay = adConfig.getCountdown();
                rewardThreshold = adConfig.getRequestTimeout();
                // Bit 2 of getBufferSize picks the boolean passed to bindClickArea, and both
                // branches use clickCallback.
                if (UrlLauncher.getBit(adConfig.getBufferSize(), 2) == 1) {
                    bindClickArea(adData, true, clickCallback);
                } else {
                    bindClickArea(adData, false, clickCallback);
                }
                muted = adConfig.isNetworkUnlimited();
            }

            // The overlay is added after fullView and fills the parent, so it draws above the
            // template.
            endCardView = new RewardControlView(mContext);
            endCardView.initView(mContext);
            endCardView.initLayout(mContext, 0);
            endCardView.setMuteUi(muted);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(endCardView, layoutParams);
            // Routes the overlay's buttons to controllerCallback.
            endCardView.bindAd(adData, controllerCallback);
            endCardView.setSourceId(sourceId);
            String tipText = StringDecoder.decryptString(new byte[]{}, 118);
            endCardView.setTipText(tipText);
            if (AdCheckUtil.shouldShowSource(adData)) {
                endCardView.showSourceId(sourceId);
            }
            if (0 == closeDelay) {
                endCardView.onRewardReached();
            }
            // Brings the template's sound in line with the config-derived choice already shown on
            // the mute button.
            if (null != fullView) {
                ZkViewSDK.getInstance().setVideoMute(fullView, muted);
            }

            // Both binders do nothing when endCardView is null, so they must run after it is
            // created.
            bindRetainClickListener();
            bindRetainShowListener();
        }
    }

    /**
     * A click from the overlay's click area. It is a real, non-automatic click with mode 2 and
     * trigger 5, unlike the template click's mode 1 and trigger 6.
     */
    private final ADWidgetClickListener clickCallback = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            ClickEventDispatcher.register(adData, clickListener);
            clickInfo.setAutoClick(false).setRealClick(true).
                    setSourceId(RewardVideoView2.this.sourceId)
                    .setStatType(adData.getStatType()).setBackUrlInfo(backUrlInfo).
                    setScene(scene).setClickMode(2).setTriggerType(5).setAdType(adType);
            clickInfo.setClickResult(AdClickUtil.handleAdClick(getContext(), adData, clickInfo));
            reportAction(clickInfo);
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }
        }
    };

    private void reportShow() {
        // Called from the pre-draw listener only once. The status report is always sent first, and
        // the detail and SHOW reports follow either at once or through the exposure monitor.
        final AdConfig adConfig = adData.getRtbInfo();
        AdReportUtil.reportAdStatus(adData, endCardView.getIconStatus(), sourceId, adData.getStatType(), String.valueOf(ParserBase.ReportConfig.mode), scene, -999);
        // A non-zero getRetryDelay sends the detail and SHOW reports through
        // ExposureMonitor.watch. The same startTime is stored as a view tag, as the ad click time
        // and as the overlay's key, and later calls use it to stop the watch.
        if (adConfig != null && adConfig.getRetryDelay() != 0) {
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adData.setClickTime(startTime);
            endCardView.setDSPLongKey(startTime);
            ExposureMonitor.getInstance().watch(this, adConfig, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtil.reportAdDetail(adData, endCardView.getIconStatus(), sourceId, adData.getStatType(), String.valueOf(ParserBase.ReportConfig.mode), scene, -999, Integer.MAX_VALUE, -1);
                    int[] pos = AdViewUtils.getGlobalBounds(RewardVideoView2.this);
                    AdEventReporter.reportWithRange(adData, AdEventType.SHOW, pos[0], pos[1], pos[2], pos[3], sourceId);
                }
            }, adData);
        } else {
            // Same reports as the watched path, sent right away using this view's current global
            // bounds.
            AdReportUtil.reportAdDetail(adData, endCardView.getIconStatus(), sourceId, adData.getStatType(), String.valueOf(ParserBase.ReportConfig.mode), scene, -999, Integer.MAX_VALUE, -1);
            int[] pos = AdViewUtils.getGlobalBounds(RewardVideoView2.this);
            AdEventReporter.reportWithRange(adData, AdEventType.SHOW, pos[0], pos[1], pos[2], pos[3], sourceId);
        }
        // Runs on both paths, even when the detail reports are still waiting on the monitor.
        AdShowNotifier.notifyShown();
    }

    /**
     * Handles the retain dialog's result codes: 503 and 505 act as clicks that also grant the
     * reward, 504 closes, and any other code is ignored.
     */
    private void bindRetainClickListener() {
        if (endCardView != null) {
            endCardView.setInteractiveRetainClickListener(new RetainClickListener() {
                @Override
                public void onRetainClick(ClickInfo clickInfo, int ret) {
                    switch (ret) {
                        case 503:
                            // Both click codes register routing, handle the click, grant the
                            // reward if it is not yet granted, report a CLICK event and then a
                            // detailed report carrying a two-entry map.
                            ClickEventDispatcher.register(adData, clickListener);
                            final Map<String, String> odMaps = new HashMap<>();
                            odMaps.put(StringDecoder.decryptString(new byte[]{}, 82), String.valueOf(10));
                            odMaps.put(StringDecoder2.decode(new byte[]{}, 150), String.valueOf(1));
                            clickInfo.setRealClick(true);
                            clickInfo.setSourceId(sourceId)
                                    .setStatType(adData.getStatType()).setBackUrlInfo(backUrlInfo).
                                    setScene(scene).setAdType(adType);
                            int clickResult = AdClickUtil.handleAdClick(getContext(), adData, clickInfo, null);
                            // A retain-dialog click counts as earning the reward. The timer may
                            // still be running and will then take its already-verified branch.
                            if(!rewardVerified) {
                                rewardVerified = true;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                endCardView.onRewardReached();
                            }
                            AdEventReporter.reportAd(adData, AdEventType.CLICK, -999, 0, 0, clickInfo.upX, clickInfo.upY, -999, -999, -999, -999, sourceId, null);
                            // click scene: 1 app not installed, 2 installed, 3 direct/tagged, 4 native app not installed
                            int initClickScene = -1;
                            if (adData.isInteractType() || adData.isSplashType()
                            ) {
                                initClickScene = 3;
                            } else {
                                AdAppInfo endCard = adData.getEndCardInfo();
                                if (endCard != null) {
                                    initClickScene = 2;
                                    if (adData.isNativeType()) {
                                        // For native ads the installed check uses the end card's
                                        // getVersionName value as the package name.
                                        boolean checkInstalled = UrlLauncher.isPackageInstalled(getContext(), endCard.getVersionName());
                                        if (!checkInstalled) {
                                            initClickScene = 4;
                                        }
                                    } else {
                                        boolean checkInstalled = UrlLauncher.isPackageInstalled(getContext(), endCard.getPackageName());
                                        if (!checkInstalled) {
                                            initClickScene = 1;
                                        } else {
                                            AdTagInfo appInfo = adData.getAppInfo();
                                            if (appInfo != null && 1 == appInfo.getTagType()) {
                                                initClickScene = 3;
                                            }
                                        }
                                    }

                                }
                            }
                            // Fixed values passed to the report, with latitude and longitude
                            // zeroed and trigger 4 on the ClickInfo.
                            boolean z = false;
                            String adPosId = "";
                            AdReportUtil.reportWithFlagsAndMap(adData, initClickScene, clickInfo.setLatitude(0.0).setLongitude(0.0).setClickMode(1).setClickResult(clickResult).setTriggerType(4), String.valueOf(ParserBase.ReportConfig.mode), z, adPosId, -999, odMaps);
                            break;
                        case 504:
                            // Passes 504 through, so closeView sends the alternate close report.
                            closeView(ret);
                            break;
                        case 505:
                            // Differs from 503 only in marking the click as not real and in the
                            // second map entry's key and value.
                            ClickEventDispatcher.register(adData, clickListener);
                            final Map<String, String> cdMaps = new HashMap<>();
                            cdMaps.put(StringDecoder.decryptString(new byte[]{}, 82), String.valueOf(10));
                            cdMaps.put(StringDecoder2.decode(new byte[]{}, 31), String.valueOf(0));
                            clickInfo.setRealClick(false);
                            clickInfo.setSourceId(sourceId)
                                    .setStatType(adData.getStatType()).setBackUrlInfo(backUrlInfo).
                                    setScene(scene).setAdType(adType);
                            int clickResult1 = AdClickUtil.handleAdClick(getContext(), adData, clickInfo, null);
                            if(!rewardVerified) {
                                rewardVerified = true;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                endCardView.onRewardReached();
                            }
                            AdEventReporter.reportAd(adData, AdEventType.CLICK, -999, 0, 0, clickInfo.upX, clickInfo.upY, -999, -999, -999, -999, sourceId, null);
                            int initClickScene2 = -1;
                            if (adData.isInteractType() || adData.isSplashType()) {
                                initClickScene2 = 3;
                            } else {
                                AdAppInfo endCard = adData.getEndCardInfo();
                                if (endCard != null) {
                                    initClickScene2 = 2;
                                    if (adData.isNativeType()) {
                                        boolean checkInstalled = UrlLauncher.isPackageInstalled(getContext(), endCard.getVersionName());
                                        if (!checkInstalled) {
                                            initClickScene2 = 4;
                                        }
                                    } else {
                                        boolean checkInstalled = UrlLauncher.isPackageInstalled(getContext(), endCard.getPackageName());
                                        if (!checkInstalled) {
                                            initClickScene2 = 1;
                                        } else {
                                            AdTagInfo appInfo = adData.getAppInfo();
                                            if (appInfo != null && 1 == appInfo.getTagType()) {
                                                initClickScene2 = 3;
                                            }
                                        }
                                    }

                                }
                            }
                            boolean z2 = false;
                            String adPosId2 = "";
                            AdReportUtil.reportWithFlagsAndMap(
                                    adData, initClickScene2, clickInfo.setLatitude(0.0).setLongitude(0.0).setClickMode(1).setClickResult(clickResult1).setTriggerType(4),
                                    String.valueOf(ParserBase.ReportConfig.mode), z2, adPosId2, -999, cdMaps);
                            break;
                    }

                }
            });
        }
    }

    /**
     * When the retain dialog appears, reports a show event with the config's layout type. Nothing
     * is reported when the ad or its config is missing.
     */
    private void bindRetainShowListener() {
        if (endCardView != null) {
            endCardView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (adData != null && adData.getRtbInfo() != null) {
                        AdReportUtil.reportAdEvent(1, adData.getRtbInfo().getLayoutType(), adData, sourceId, adData.getStatType(), String.valueOf(ParserBase.ReportConfig.mode), 1);
                    }
                }
            });
        }
    }

    /**
     * Cancels every pending tick and drops the handler. The null checks elsewhere make this
     * permanent for the view's lifetime.
     */
    private void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Notifies the listener and finishes the hosting Activity, then sends the close report and
     * stops exposure tracking with the stored startTime.
     */
    private void closeView(int ret) {
        if (null != rewardListener) {
            rewardListener.onAdClose();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // 504 comes only from the retain dialog's close code. Every other caller passes 0 and
        // takes the second report.
        if (ret == 504) {
            // 广告关闭上报
            AdReportUtil.reportAdWithDefaults(adData, sourceId, adData.getStatType(), 1, 0, 7);
        } else {
            AdReportUtil.reportAdWithDefaults(adData, sourceId, adData.getStatType(), 5, 0, 6);
        }
        ExposureMonitor.getInstance().stop(startTime);
    }

    /**
     * Shared by the template and click-area paths. It refills the ids on the ClickInfo, sends the
     * model and CLICK reports with its touch coordinates, and tells the exposure monitor a click
     * happened.
     */
    private void reportAction(ClickInfo clickInfo) {
        clickInfo.setSourceId(sourceId).setStatType(adData.getStatType()).setScene(scene);
        AdReportUtil.reportWithModel(adData, endCardView.getIconStatus(), clickInfo, String.valueOf(ParserBase.ReportConfig.mode));
        AdEventReporter.reportAd(adData, AdEventType.CLICK, -999, clickInfo.downX, clickInfo.downY, clickInfo.upX, clickInfo.upY, -999, -999, -999, -999, sourceId, null);
        ExposureMonitor.getInstance().onClicked(startTime);
    }
}
