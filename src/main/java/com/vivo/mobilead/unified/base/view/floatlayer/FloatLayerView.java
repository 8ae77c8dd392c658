/*
 * Runs per-scene queues of float-layer configs taken from the bound ad, and shows at most one
 * layer at a time over a target view. The caller invokes fetchView repeatedly with a growing
 * progress value and a scene id. When idle, it shows the queue head once the value reaches the
 * head's getVideoWidth(). While showing, it drops that head once the value passes
 * getVideoHeight(). startAutoShow drives fetchView for the ending scene from a one-second timer,
 * hopping to the main thread, and adds each returned layer to a host view. finishFloatLayer and
 * clearCurrentQueue end the current layer early, and all paths share the showing, stopped and
 * current-config state.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import app.strings.StringDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.appinfo.host.AdViewHost;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.helper.ClickHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatLayerView extends FrameLayout {

    /**
     * Config queues keyed by scene id. bind replaces them only with a non-empty map, and fetchView
     * and clearCurrentQueue modify the lists in place.
     */
    private LinkedHashMap<Integer, LinkedList<AdVideoInfo>> layerQueues;
    /**
     * Head config of the current scene, cached while it waits to be shown or is showing. reset
     * clears it.
     */
    private AdVideoInfo floatLayerConfigInfo;
    private boolean showing;
    /**
     * Number of layers created since it was last zeroed, reported through onAction.
     */
    private int shownCount;
    /**
     * Auto-show tick counter, fed to fetchView as its width argument.
     */
    private int sceneCount;
    /**
     * While true, fetchView returns null and stops the scheduler. finishFloatLayer sets it, and
     * clearCurrentQueue and an ended layer clear it.
     */
    private boolean stopped;
    private RelativeLayout floatLayer;
    private ClickHelper clickHelper;
    private ADWidgetClickListener downloadListener;
    private FloatLayerCallback callback;
    private Handler handler;
    private ScheduledExecutorService scheduler;
    private AdInfo adModel;
    private FloatLayerMotion motionController;
    private View currentView;
    /**
     * Set when the last queued config is shown, so the target view is made visible again once the
     * queue empties.
     */
    private boolean viewHidden;
    private int scene;

    public FloatLayerView(Context context) {
        super(context);
    }

    public double getAngel() {
        return this.motionController != null ? this.motionController.getAngle() : 0.0D;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return this.floatLayer;
    }

    public double getDistance() {
        return this.motionController != null ? this.motionController.getDistance() : 0.0D;
    }

    public AdVideoInfo getFloatLayerConfigInfo() {
        return this.floatLayerConfigInfo;
    }

    public double getSpeed() {
        return this.motionController != null ? this.motionController.getSpeed() : 0.0D;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus during the ending scene discards the rest of that scene's queue.
        if (this.scene == getFloatlayerEndingScene() && !hasWindowFocus) {
            this.clearCurrentQueue();
        }

    }

    /**
     * Does not touch floatLayer, shownCount or the queues, so a later fetchView can move on to the
     * next head.
     */
    private void reset() {
        if (this.motionController != null) {
            this.motionController.release();
            this.motionController = null;
        }

        if (this.callback != null) {
            this.callback.onSceneChanged(this.scene);
        }

        this.showing = false;
        this.floatLayerConfigInfo = null;
    }

    private void pauseView() {
        if (this.currentView instanceof LottieAnimView) {
            ((LottieAnimView)this.currentView).pause();
        }

    }

    private void stopScheduler() {
        if (this.scheduler != null) {
            // shutdownNow stops further ticks, but ticks already posted to the handler still run.
            this.scheduler.shutdownNow();
            this.scheduler = null;
        }

    }

    public void bind(AdInfo data, ClickHelper helper, ADWidgetClickListener downloadListener, FloatLayerCallback callback) {
        this.adModel = data;
        // data must be non-null. A null or empty group map keeps the queues from an earlier bind.
        LinkedHashMap<Integer, LinkedList<AdVideoInfo>> groupMap = data.getGroupMap();
        if (groupMap != null && groupMap.size() > 0) {
            this.layerQueues = groupMap;
        }

        this.clickHelper = helper;
        this.downloadListener = downloadListener;
        this.callback = callback;
    }

    public void release() {
        this.reset();
        this.stopScheduler();
    }

    public void clearCurrentQueue() {
        this.stopped = false;
        if (this.layerQueues != null) {
            LinkedList<AdVideoInfo> configInfoList = this.layerQueues.get(this.scene);
            // The queue is emptied and released only while a layer is showing in the current
            // scene. Otherwise only stopped is reset.
            if (configInfoList != null && configInfoList.size() > 0 && this.showing) {
                configInfoList.clear();
                this.notifyCallback(StringDecoder.decryptString(new byte[]{}, 6), this.floatLayerConfigInfo != null ? this.floatLayerConfigInfo.getExtend() : "");
                this.release();
            }
        }
    }

    public void finishFloatLayer() {
        this.shownCount = 0;
        this.stopped = true;
        // Restores the target view that showing the last config had hidden, then releases, which
        // also stops auto-show.
        if (this.showing && this.viewHidden && this.currentView != null) {
            this.currentView.setVisibility(VISIBLE);
            this.viewHidden = false;
        }

        this.notifyCallback(StringDecoder.decryptString(new byte[]{}, 213), this.floatLayerConfigInfo != null ? this.floatLayerConfigInfo.getExtend() : "");
        this.release();
    }

    private void notifyCallback(String event, String ext) {
        if (this.callback != null) {
            this.callback.onEvent(event, ext);
        }

    }

    /**
     * Returns a layer only on the call that starts showing it, and null on every other call. For
     * example, with getVideoWidth() 3 and getVideoHeight() 8 under auto-show, ticks 0 to 2 return
     * null and tick 3 returns the layer. Ticks 4 to 8 do nothing, and tick 9 ends it because 8 is
     * less than 9.
     */
    public View fetchView(long width, int scene, View targetView) {
        this.currentView = targetView;
        if (!this.stopped) {
            this.scene = scene;
            LinkedList<AdVideoInfo> floatLayerConfigInfoList = this.layerQueues != null ? this.layerQueues.get(scene) : null;
            if (floatLayerConfigInfoList != null) {
                int originLength = floatLayerConfigInfoList.size();
                if (this.showing) {
                    if (this.floatLayerConfigInfo != null && this.floatLayerConfigInfo.getVideoHeight() < width) {
                        String extend = this.floatLayerConfigInfo.getExtend();
                        this.notifyCallback(StringDecoder.decryptString(new byte[]{}, 194), extend);
                        this.reset();
                        // Index 0 is the config that was just shown.
                        floatLayerConfigInfoList.remove(0);
                        this.stopped = false;
                    }

                    // Once the queue is exhausted, the target view is restored, auto-show stops
                    // and the count starts over.
                    if (floatLayerConfigInfoList.size() == 0) {
                        if (this.viewHidden && targetView != null) {
                            targetView.setVisibility(VISIBLE);
                        }

                        this.stopScheduler();
                        this.shownCount = 0;
                    }
                } else if (originLength > 0) {
                    // The head is read without being removed, so it stays queued until the layer
                    // it becomes has ended.
                    if (this.floatLayerConfigInfo == null) {
                        this.floatLayerConfigInfo = floatLayerConfigInfoList.get(0);
                        if (this.floatLayerConfigInfo == null) {
                            return null;
                        }
                    }

                    // A config with an invalid ratio is dropped, and the next call tries the next
                    // head.
                    if (!this.floatLayerConfigInfo.isValidRatio()) {
                        floatLayerConfigInfoList.remove(0);
                        this.floatLayerConfigInfo = null;
                        return null;
                    }

                    if (this.floatLayerConfigInfo.getVideoWidth() <= width) {
                        this.showing = true;
                        // If more configs follow, an animated target is paused. For the last
                        // config, viewHidden is set so the queue-empty branch can restore the
                        // target. In both cases the target is hidden.
                        if (originLength > 1) {
                            this.pauseView();
                        } else {
                            this.viewHidden = true;
                        }

                        if (targetView != null) {
                            targetView.setVisibility(GONE);
                        }

                        this.motionController = new FloatLayerMotion(this.getContext(), this.adModel, DensityUtils.getDensity(this.getContext()), this.downloadListener, this.floatLayerConfigInfo, this.clickHelper);
                        // The count grows even when no layer is built and null is returned.
                        ++this.shownCount;
                        if (this.motionController.getFloatLayer() == null) {
                            return null;
                        }

                        this.floatLayer = this.motionController.getFloatLayer();
                        // This one-shot listener removes itself and reports the layer at its first
                        // draw. It reads shownCount and floatLayerConfigInfo at that time.
                        this.floatLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                floatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                                if (callback != null) {
                                    callback.onAction(shownCount,
                                            floatLayerConfigInfo.getType(), floatLayerConfigInfo.getExtend());
                                }
                                return true;
                            }
                        });
                        return this.floatLayer;
                    }
                } else if (this.scene == getFloatlayerEndingScene()) {
                    this.stopScheduler();
                }
            }
        } else {
            this.stopScheduler();
        }

        return null;
    }

    public void startAutoShow(AdViewHost host) {
        // Starts only when the ending-scene queue has configs. The counters are zeroed so that
        // tick n passes n as the width.
        if (this.layerQueues != null) {
            LinkedList<AdVideoInfo> configInfoList = this.layerQueues.get(getFloatlayerEndingScene());
            if (configInfoList != null && configInfoList.size() > 0) {
                this.clearCurrentQueue();
                this.sceneCount = 0;
                this.shownCount = 0;
                if (this.handler == null) {
                    this.handler = new Handler(Looper.getMainLooper());
                }

                // Ticks once per second and adds the next layer on the main thread.
                this.scheduler = Executors.newScheduledThreadPool(1);
                this.scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The scheduler thread only posts, so fetchView and addView always run on
                        // the main looper.
                        handler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Uses the ending scene and no target view. The returned layer is
                                // added only when the host view is a ViewGroup.
                                View view = fetchView(sceneCount++, 2, null);
                                if (view != null && host != null) {
                                    View view1 = host.getView();
                                    if (view1 instanceof ViewGroup) {
                                        ((ViewGroup)view1).addView(view);
                                        host.onViewAdded();
                                    }
                                }

                            }
                        });
                    }
                }, 0L, 1L, TimeUnit.SECONDS);
            }
        }

    }

    // Scene id of the ending float layer.
    public static int getFloatlayerEndingScene() {
        return 2;
    }

    /**
     * onSceneChanged comes from each reset. onAction comes at the first draw of each shown layer.
     * onEvent reports an ended, cleared or finished layer together with its config's extend value.
     */
    public interface FloatLayerCallback {
        void onSceneChanged(int scene);

        void onAction(int count, int type, String source);

        void onEvent(String event, String extend);
    }
}
