/*
 * Abstract FrameLayout base for ad views that subclasses fill in through initView, fetchAd and the
 * other abstract hooks. The constructor takes the ad slot from its config and calls initView.
 * loadAd checks that a slot exists and that the view has no parent before handing off to fetchAd.
 * onClick schedules closing the native ad by its id. destroy runs release(1), which stops the
 * animator, empties the layout and then notifies the close listener, shows or tracks the ad, and
 * drops config, listener and ad references.
 */
package ad.view;

import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import app.ads.manager.AdBridge;
import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.toast.ViewRecycler;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告布局2
 */
public abstract class BaseAdView2 extends FrameLayout implements AdContainer {

    public List<AdRequest> adInstances;
    /**
     * Emptied by release together with the layout, for any release type.
     */
    public List<View> childViews = new ArrayList<>();
    public AdViewHolder.Builder adState;
    public AdItemView config;
    /**
     * 广告实例
     */
    public AdRequest adInstance;
    /**
     * 关闭事件监听
     */
    public CloseListener closeListener;

    /**
     * Cancelled and nulled on every release, whatever the type.
     */
    public Animator animator;
    public List<AdItemView> listeners;
    public boolean adLoaded;
    public Bitmap bitmap;

    public abstract void initView();

    public abstract void fetchAd(AdCallback callback);

    public abstract boolean getView();

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void showAd(AdCallback callback, String from);

    public abstract void renderAd(AdCallback listener);

    public abstract void addChildView(View view);

    public abstract String getAdType();

    public abstract void bindAd(AdViewHolder holder);

    /**
     * Type 1 is the full teardown that destroy uses. Any other value only stops the animator and
     * empties the view, leaving listener, config and ad in place. Each stage has its own try, so a
     * failure in one stage does not stop the next.
     */
    public void release(int type) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 191), e);
        }
        // Runs even if cancelling the animator threw, so the view is still emptied and recycled.
        try {
            removeAllViews();
            ViewRecycler.recycle(BaseAdView2.this);
            childViews.clear();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 218), e);
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        if (type == 1) {
            try {
                // The listener fires before the ad is shown or tracked and before any reference is
                // cleared.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adInstance != null) {
                    // An id of -1 records the three events FIRST, SECOND and THIRD with keys and a
                    // value taken from the ad. Any other id calls show() instead.
                    if (adInstance.getId() != -1) {
                        adInstance.show();
                    } else {
                        AdRequest.track(adInstance.getKey(StringDecoder.decryptString(new byte[]{}, 217)), AdRequest.EventType.FIRST, adInstance.getValue());
                        AdRequest.track(adInstance.getKey(StringDecoder.decryptString(new byte[]{}, 29)), AdRequest.EventType.SECOND, adInstance.getValue());
                        AdRequest.track(adInstance.getKey(StringDecoder2.decode(new byte[]{}, 55)), AdRequest.EventType.THIRD, adInstance.getValue());
                    }
                    // Runs after either branch.
                    adInstance.clear();
                }
            } catch (Exception e) {
                LogUtils.debugWithThrowable(StringDecoder.decryptString(new byte[]{}, 63), StringDecoder.decryptString(new byte[]{}, 88), e);
            }
            // Separate try, so config is still destroyed even if the listener or the ad handling
            // threw. If config.destroy itself throws, the three fields below stay set.
            try {
                if (config != null) {
                    config.destroy();
                    config = null;
                }
                closeListener = null;
                adState = null;
                adInstance = null;
            } catch (Exception e) {
                LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decryptString(new byte[]{}, 154), e);
            }
        }
    }

    /**
     * Both shorter constructors lead to the four-argument one, with null attrs and a default style
     * of 0.
     */
    public BaseAdView2(@NonNull Context context, AdItemView config) {
        this(context, null, config);
    }

    public BaseAdView2(@NonNull Context context, @Nullable AttributeSet attrs, AdItemView config) {
        this(context, attrs, 0, config);
    }

    public BaseAdView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdItemView config) {
        super(context, attrs, defStyleAttr);
        this.config = config;
        // Without a config that has a slot, adInstance stays null and initView is skipped, so a
        // later loadAd returns early.
        if (config != null && config.getAdSlot() != null) {
            this.config = config;
            this.adInstance = config.getAdSlot();
            initView();
        }
    }

    @Override
    public void destroy() {
        // Full teardown, including the close callback and ad handling.
        release(1);
    }

    @Override
    public void loadAd(AdCallback callback) {
        // With no slot there is nothing to fetch, so it logs and stops.
        if (adInstance == null) {
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 55), StringDecoder.decryptString(new byte[]{}, 105));
            return;
        }
        // A view that already has a parent is treated as in use: the ad reports the case with
        // empty extra fields and fetchAd is not called.
        if (getParent() != null) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 162) + this);
            adInstance.report(StringDecoder2.decode(new byte[]{}, 116), StringDecoder.decryptString(new byte[]{}, 66), "", "");
            return;
        }
        this.fetchAd(callback);
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick() {
        // Closing waits 500 ms and reads adInstance only when it runs, so a completed destroy in
        // between, which nulls it, skips the close. Errors are printed and logged, not rethrown.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adInstance != null) {
                        AdBridge.getInstance().closeNativeAdById(adInstance.getId());
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 189) + tr);
                }
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching releases nothing; cleanup happens only through destroy or release.
        super.onDetachedFromWindow();
    }
}
