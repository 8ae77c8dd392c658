/*
 * Loads native ads through the ad SDK for each AdRequest, turns the first returned response into
 * an AdItemView, and wires that item so its host view is wrapped in an SDK ad container once the
 * host attaches it. loadAD delays only the very first load of a manager until three seconds after
 * SDK initialization; loadNativeAD then starts an SDK request whose NativeLoadListener forwards
 * show, click, ready and failure events back to the request. The item's attach listener calls
 * registerView, which moves the views into the container and, for video items with a player, keeps
 * that player in tVideoView. That one shared player is paused, restarted or released by closeMsg,
 * onPause, onResume (also run from the activity lifecycle callback) and onDestroy. Per-request
 * state sits in SparseArrays keyed by the request's message id.
 */
package ad.floaticon;

import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import app.ads.init.VivoAdInitializer;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.cache.ImageCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.toast.ViewRecycler;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.zqps.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static final String TAG = null;

    /**
     * Set by the layout listener in registerView from the class name of the container's first
     * child; onResume skips its pause-before-start step when it is true, and closeMsg and
     * onDestroy reset it to false.
     */
    public boolean isQQVideo;

    /**
     * Ready items keyed by message id, stored at the end of onADLoaded and removed by
     * clearTimeOutAd and by the close listener.
     */
    SparseArray<AdItemView> mNativeBeans = new SparseArray<>();
    /**
     * Views keyed by message id; clearTimeOutAd recycles and removes the entry, and the close
     * listener removes it.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();

    /**
     * Requests whose video item was registered together with a player, keyed by message id;
     * cleared in clearTimeOutAd.
     */
    private SparseArray<AdRequest> msgParams = new SparseArray<>();
    /**
     * Holds a single player, so each later video registration replaces it and the lifecycle
     * methods act on the most recently registered video only.
     */
    private NativeVideoView tVideoView;
    /**
     * True until the first loadAD call, so the three-second start-up check runs once per manager
     * instance.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

    /**
     * Recorded on each registerView so the lifecycle callback can tell whether the resumed
     * activity is the one showing the ad.
     */
    private Activity currentActivity;

    /*
     * 原生广告注册视图
     * */
    final void registerView(ViewGroup adv, List<View> clickableViews, final AdRequest adSlot, ViewGroup.LayoutParams params, final AdItemView nativeBean) {
        // The SDK response was stored as the item's tag in onADLoaded and is read back here;
        // without it the request gets an error and no views are moved.
        NativeResponse nativeResponse = (NativeResponse) nativeBean.getAdObject();
        if (nativeResponse == null) {
            adSlot.onAdError(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 230), "", "");
            return;
        }
        currentActivity = AdManager3.sharedInstance().getCurrentActivity();

        // The response is registered on this container below, so the ad's views are moved inside
        // it in one of two ways depending on whether adv already has a parent.
        VivoNativeAdContainer container = new VivoNativeAdContainer(AdSdkCore.sharedInstance().getApplication());

        // With a parent, the container takes adv's place in that parent and adv becomes its single
        // child; without one, adv's own children move into the container and the container is
        // added back into adv.
        ViewGroup parent = (ViewGroup) adv.getParent();
        if (parent != null) {
            //如果params == null，使用广告自身的adv的layoutParams来构建，否则使用传递的params构建
            ViewGroup.LayoutParams layoutParams = params == null ? adv.getLayoutParams() : params;
            // adv must be detached before it can be added to the container, because Android throws
            // when a view that still has a parent is added elsewhere.
            parent.removeView(adv);
            parent.addView(container, layoutParams);
            container.addView(adv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Children and their params are copied into lists first, since removing while walking
            // getChildAt would shift indices: with three children, removing index 0 and then
            // reading index 1 would return the original third child and skip the second.
            List<View> views = new ArrayList<>();
            List<ViewGroup.LayoutParams> paramList = new ArrayList<>();
            for (int i = 0; i < adv.getChildCount(); i++) {
                views.add(adv.getChildAt(i));
                paramList.add(adv.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < views.size(); i++) {
                try {
                    View view = views.get(i);
                    adv.removeView(view);
                    container.addView(view, paramList.get(i));
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 232) + e.getMessage());
                }
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            adv.addView(container, lp);
        }

        // Video items hand their player to the SDK registration and keep it in tVideoView for
        // lifecycle control; other items, and video items with no player, register the container
        // alone.
        if (nativeBean.getType() == StringDecoder2.decode(new byte[]{}, 180)) {

            NativeVideoView videoPlayer = (NativeVideoView) nativeBean.getVideoView();
            if (videoPlayer != null) {
                tVideoView = videoPlayer;
                // Runs after the first layout pass, when the container's children are in place;
                // the listener removes itself first so later layouts do not repeat the check.
                videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View qq_video_play = container.findViewById(R.id.u9f);
                        // When the container is empty or has no view with id u9f, isQQVideo keeps
                        // its previous value.
                        if (container.getChildCount() > 0 && qq_video_play != null) {
                            if (((ViewGroup) container.getChildAt(0)).getClass().getName().contains(StringDecoder.decryptString(new byte[]{}, 102))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                // Only this path records the request in msgParams.
                msgParams.put(adSlot.getMsgId(), adSlot);
                // The container is passed for both view arguments, along with the player.
                nativeResponse.registerView(container, container, videoPlayer);
            } else {
                nativeResponse.registerView(container, container);
            }
        } else {
            nativeResponse.registerView(container, container);
        }
    }

    /*
     * 清除超时广告的缓存数据和视图
     *
     */
    public void clearTimeOutAd(AdRequest slot) {
        // All three maps are cleared under the same message id; the view is fetched and recycled
        // before its entry is removed, because after removal the lookup would return null.
        int msgId = slot.getMsgId();
        mNativeBeans.remove(msgId);
        msgParams.remove(msgId);
        ViewRecycler.recycle(mNativeViews.get(msgId));
        mNativeViews.remove(slot.getMsgId());
    }

    /**
     * 关闭广告（销毁相关内存、对象）
     */
    public void closeMsg(final AdRequest slot) {
        // Acts on the shared player whatever slot is passed; nulling the field turns onPause,
        // onResume and onDestroy into no-ops until the next video registration.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 49),
                    StringDecoder2.decode(new byte[]{}, 196));
        }
        isQQVideo = false;
    }

    /**
     * Registers an application-wide lifecycle callback for as long as the application lives; only
     * the resumed event does anything.
     */
    public NativeAdManager() {
        Application application = AdSdkCore.sharedInstance().getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // currentActivity is null until the first registerView, so no resume happens
                // before an ad has been registered.
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public void loadAD(final AdRequest slot) {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 39),
                StringDecoder2.decode(new byte[]{}, 157) + slot.getMsgId() + StringDecoder2.decode(new byte[]{}, 202) + slot.getAdType());

        if (isFirstTime) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 59));
            // Cleared before any delay is scheduled, so a second request made during the wait
            // loads immediately without waiting.
            isFirstTime = false;
            final VivoAdInitializer instance = VivoAdInitializer.getInstance();
            // Milliseconds since SDK initialization. Example: initialized 1200 ms ago gives a post
            // delayed by 3000 - 1200 = 1800 ms; a value of 0, a negative value, or 3000 and above
            // loads at once.
            long currentTimeMillis = System.currentTimeMillis() - instance.getInitTime();
            //首次加载距初始化不足3秒时，延迟到满3秒再加载
            if (currentTimeMillis < 3 * 1000 && (currentTimeMillis > 0)) {
                MainHandler.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 237));
                        loadNativeAD(slot);
                    }
                }, 3 * 1000 - currentTimeMillis);
            } else {
                loadNativeAD(slot);
            }
        } else {
            loadNativeAD(slot);
        }
    }

    public void loadNativeAD(final AdRequest slot) {
        // A request whose particular parameter equals a fixed value is dropped here with no
        // callback to the request at all.
        if (TextUtils.equals(slot.getParam(StringDecoder.decryptString(new byte[]{}, 89)), StringDecoder2.decode(new byte[]{}, 158))) {
            return;
        }
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 246), StringDecoder.decryptString(new byte[]{}, 207) + slot.getMsgId() + StringDecoder.decryptString(new byte[]{}, 30) + slot.getAdType());

        // Only the position id is set; each request builds its own SDK ad object bound to the
        // active activity, and its results arrive in a NativeLoadListener made for that request.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(slot.getPositionId());
        VivoNativeAd vivoNativeAd = new VivoNativeAd(AdSdkCore.sharedInstance().getActiveActivity(), builder.build(), new NativeLoadListener(this, slot));
        vivoNativeAd.loadAd();
    }

    /**
     * 释放播放器
     */
    public void onDestroy() {
        // Unlike closeMsg, the player is released but the reference is kept, so later onPause or
        // onResume calls still reach it.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    /**
     * 暂停播放
     */

    public void onPause() {
        if (tVideoView != null) {
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 107));
            tVideoView.pause();
        }
    }

    public void onResume() {
        // Unless the video was flagged by registerView, the player is paused and then started;
        // with the flag set it is started directly. Any Throwable is caught so a lifecycle
        // callback never crashes on the player.
        if (tVideoView != null) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decryptString(new byte[]{}, 226) + isQQVideo);
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One instance per request; it carries the manager and the request so every SDK callback is
     * routed to that request.
     */
    class NativeLoadListener implements NativeAdListener {
        private final NativeAdManager nativeAdManager;
        private final AdRequest adSlot;

        public NativeLoadListener(NativeAdManager nativeAdManager, AdRequest adSlot2) {
            this.nativeAdManager = nativeAdManager;
            adSlot = adSlot2;
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decryptString(new byte[]{}, 119));
            // Forwarded unchanged; the SDK response argument is not needed by the request.
            adSlot.onAdShow();
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 160));
            adSlot.onAdClick();
        }

        @Override
        public void onADLoaded(List<NativeResponse> nativeResponses) {
            // Reported for every load callback, including an empty list, which then ends in
            // onLoadFailed below.
            adSlot.onAdResponse();
            if (nativeResponses != null && nativeResponses.size() > 0) {
                // Only the first response is used; any further responses in the list are ignored.
                final NativeResponse nativeResponse = nativeResponses.get(0);

                final AdItemView adItem = new AdItemView(AdManager3.sharedInstance().getApplication(), adSlot);
                String adMarkUrl = nativeResponse.getAdMarkUrl();
                // The ad mark image loads asynchronously and is set on the item whenever it
                // arrives, which may be after onAdReady; a failed load is only logged.
                if (!TextUtils.isEmpty(adMarkUrl)) {
                    ImageCache.getDefault().loadImage(AdManager3.sharedInstance().getApplication(), adMarkUrl, new ImageCache.Listener() {
                        @Override
                        public void onSuccess(String key, Bitmap bitmap) {
                            adItem.setImage(bitmap);
                        }

                        @Override
                        public void onError(String key, String message) {
                            Log.e(StringDecoder.decryptString(new byte[]{}, 118), StringDecoder.decryptString(new byte[]{}, 177));
                        }
                    });
                }

                //应用图标地址
                String subtitle = nativeResponse.getIconUrl();
                // A null icon URL leaves the subtitle unset, while an empty string is still
                // stored.
                if (subtitle != null) {
                    adItem.setSubtitle(subtitle);
                }

                //广告数据，注册View时取出使用
                adItem.setTag(nativeResponse);
                //标题
                adItem.setLabel(nativeResponse.getTitle());
                //描述
                adItem.setId2(nativeResponse.getDesc());
                //根据应用安装状态设置文案
                int type = nativeResponse.getAPPStatus();
                // Three texts: one for status 0, one for status 1, and a third for every other
                // value.
                switch (type) {
                    case 0:
                        adItem.setUrl(StringDecoder.decryptString(new byte[]{}, 33));
                        break;
                    case 1:
                        adItem.setUrl(StringDecoder.decryptString(new byte[]{}, 234));
                        break;
                    default:
                        adItem.setUrl(StringDecoder.decryptString(new byte[]{}, 70));
                }
                //设置关闭回调，关闭时清理缓存并释放播放器
                adSlot.setCloseListener(new AdRequest.CloseListener() {
                    @Override
                    public void onClose() {
                        // Drops the item and view for this message id and releases the shared
                        // player; any exception is swallowed so closing always completes.
                        try {
                            nativeAdManager.mNativeViews.remove(adSlot.getMsgId());
                            nativeAdManager.mNativeBeans.remove(adSlot.getMsgId());
                            nativeAdManager.closeMsg(adSlot);
                        } catch (Throwable e) {
                        }
                    }
                });

                //设置注册View接口，利用registerView进行注册
                adItem.setAttachListener(new AdHost.ViewAttachListener() {

                    @Override
                    public void onAttach(AdViewHolder view, List<View> clickableViews, FrameLayout.LayoutParams params) {
                        // Registration waits until the host attaches the item's view, so the
                        // container wrapping happens only after onAdReady and attachment.
                        nativeAdManager.registerView((ViewGroup) view.getView(), clickableViews, adSlot, params, adItem);
                    }
                });

                NativeVideoView video;
                int materialMode = nativeResponse.getMaterialMode();
                // Mode 4 builds a video item, mode 1 requires images, and any other value falls
                // into the default branch.
                switch (materialMode) {
                    default:
                        // This ad-type key may be overwritten just below: with two image URLs, for
                        // example, the multi-image key replaces it.
                        if (TextUtils.equals(adSlot.getAdType(), StringDecoder2.decode(new byte[]{}, 92))) {
                            adItem.setKey(StringDecoder2.decode(new byte[]{}, 60));
                        }
                        // Without a usable first image the load fails and the item is not stored,
                        // unless the ad type matches a particular value, in which case the item is
                        // delivered with no images.
                        if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                            if (nativeResponse.getImgUrl().size() > 1) {
                                adItem.setKey(StringDecoder2.decode(new byte[]{}, 164));
                            } else if (nativeResponse.getImgUrl().size() == 1) {
                                adItem.setKey(StringDecoder2.decode(new byte[]{}, 45));
                            }
                            adItem.addTrackingUrls(nativeResponse.getImgUrl());
                        } else if (!TextUtils.equals(adSlot.getAdType(), StringDecoder.decryptString(new byte[]{}, 14))) {
                            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 199));
                            adSlot.onLoadFailed(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decryptString(new byte[]{}, 35), "", "");
                            return;
                        }
                        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 164) + adSlot.getMsgId());
                        adSlot.onAdReady(adItem);
                        break;
                    case 1:
                        // Unlike the default branch, a null first entry still counts as an image
                        // here, and a failure is reported through onLoadError instead of
                        // onLoadFailed.
                        if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
                            if (nativeResponse.getImgUrl().size() > 1) {
                                adItem.setKey(StringDecoder.decryptString(new byte[]{}, 2));
                            } else if (nativeResponse.getImgUrl().size() == 1) {
                                adItem.setKey(StringDecoder2.decode(new byte[]{}, 107));
                            }
                            adItem.addTrackingUrls(nativeResponse.getImgUrl());
                            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 117), StringDecoder.decryptString(new byte[]{}, 170) + adSlot.getMsgId());
                            adSlot.onAdReady(adItem);
                        } else {
                            adSlot.onLoadError(StringDecoder.decryptString(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 50));
                            return;
                        }
                        break;
                    case 4:
                        // Images are optional for video; the video key is set in every case and a
                        // fresh player is attached to the item.
                        if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                            adItem.addTrackingUrls(nativeResponse.getImgUrl());
                        }
                        adItem.setKey(StringDecoder2.decode(new byte[]{}, 132));
                        video = new NativeVideoView(AdSdkCore.sharedInstance().getApplication());
                        adItem.setView(video);
                        // Player events are forwarded to the item's holder only once the item is
                        // attached; before that they are only logged.
                        video.setMediaListener(new MediaListener() {
                            @Override
                            public void onVideoStart() {
                                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 61));
                                if (adItem.getHolder() != null) {
                                    // Starting playback reports both the load and the start to the
                                    // holder, in that order.
                                    adItem.getHolder().onVideoLoad();
                                    adItem.getHolder().onVideoAdStartPlay();
                                }
                            }

                            @Override
                            public void onVideoPause() {
                                LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 123));
                                if (adItem.getHolder() != null) {
                                    adItem.getHolder().onVideoAdPaused();
                                }
                            }

                            @Override
                            public void onVideoPlay() {
                                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 75));
                                if (adItem.getHolder() != null) {
                                    adItem.getHolder().onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onVideoError(VivoAdError error) {
                                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 138) + error.getCode() + StringDecoder.decryptString(new byte[]{}, 211) + error.getMsg());
                                if (adItem.getHolder() != null) {
                                    adItem.getHolder().onVideoAdError(error.getCode(), error.getMsg());
                                }
                            }

                            @Override
                            public void onVideoCompletion() {
                                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 194));
                                if (adItem.getHolder() != null) {
                                    adItem.getHolder().onVideoAdComplete();
                                }
                            }

                            @Override
                            public void onVideoCached() {
                                // Caching is only logged and not forwarded to the holder.
                                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decryptString(new byte[]{}, 169));
                            }
                        });
                        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decryptString(new byte[]{}, 69) + adSlot.getMsgId());
                        adSlot.onAdReady(adItem);
                        break;
                }
                // Stored after onAdReady has already been called; the failure branches return
                // before this line, so failed items are never stored.
                nativeAdManager.mNativeBeans.put(adSlot.getMsgId(), adItem);
            } else {
                // An empty or null list is reported as a load failure and nothing is stored.
                LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 210));
                adSlot.onLoadFailed(StringDecoder.decryptString(new byte[]{}, 194), StringDecoder.decryptString(new byte[]{}, 102), "", "");
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 150) + adError.getErrorCode() + StringDecoder.decryptString(new byte[]{}, 21) + adError.getErrorMsg());
            // The SDK error code is passed as a string together with the SDK's message, so the
            // request sees the original failure reason.
            adSlot.onLoadFailed(StringDecoder2.decode(new byte[]{}, 133), "", "" + adError.getErrorCode(), adError.getErrorMsg());

        }
    }
}
