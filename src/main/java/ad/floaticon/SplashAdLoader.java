/*
 * Loads vivo unified splash ads and puts the returned view either into a layout from AdManager3 or
 * into a caller's AdCallback. loadSplash is the entry point: it may hold back the first fetch
 * until 3000 ms after VivoAdInitializer's init time, then fetchSplashAD builds AdParams and starts
 * the load. Each listener callback branches on whether an AdRequest with a slot id other than -1
 * is present. Without one, events go to AdRequest.logSlotEvent and the view goes to the shared
 * layout. With one, the view is cached by slot id for openSplash and the request's own mark and
 * report methods run, while closeAd drops the cache entry and clears the layout.
 */
package ad.floaticon;

import app.ads.manager.AdManager3;
import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.adsdk.bridge.AdSdkCore;
import app.ads.init.VivoAdInitializer;
import app.remoteconfig.SplashManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.asset.crypto.DeviceUtils;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdLoader {
    private static final String TAG = null;

    /**
     * Holds the most recently created splash ad, and each fetchSplashAD call replaces it.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    private View mAdView;
    /**
     * Only the first loadSplash call on an instance goes through the delay check, because the flag
     * is cleared before fetching.
     */
    private boolean isFirstTime = true;
    /**
     * Maps slot id to a ready ad view; onAdReady fills it on the slotted path, openSplash reads
     * it, and closeAd removes the entry.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Runs after a failure, a skip or a time-over, and ends in both branches by emptying the
     * shared layout so no placeholder or ad view stays on screen.
     */
    private void closeAd(final String str, final AdRequest adSlot) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 98));
        if (adSlot == null || adSlot.getSlotId() == -1) {
            AdRequest.logSlotEvent(StringDecoder.decryptString(new byte[]{}, 211), AdRequest.Events.DISMISS, str);
        } else {
            this.mAdView = this.mAdViewArray.get(adSlot.getSlotId());
            this.mAdViewArray.remove(adSlot.getSlotId());
            adSlot.release();
        }
        AdManager3.sharedInstance().getLayout(StringDecoder.decryptString(new byte[]{}, 206)).removeAllViews();
        this.mAdView = null;
    }

    private void fetchSplashAD(Activity activity, final String str, final AdRequest adSlot, final AdCallback adCallback) {
        // Only unslotted requests get a full-screen placeholder view (-1 by -1 layout params)
        // while the ad loads; openAd later clears it.
        if (adSlot == null || adSlot.getSlotId() == -1) {
            View createSplashView = SplashManager.getInstance().createSplashView(activity, SplashManager.getInstance().hasimage);
            AdManager3.sharedInstance().getLayout(StringDecoder2.decode(new byte[]{}, 148)).addView(createSplashView, new ViewGroup.LayoutParams(-1, -1));
        }
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 81) + (adSlot != null ? adSlot.getSlotId() : -1));
        AdParams.Builder builder = new AdParams.Builder(str);
        // Gives the SDK 3000 ms to fetch before it gives up.
        builder.setFetchTimeout(3000);
        // Orientation 1 is requested when the activity is not landscape and 2 when it is.
        if (!DeviceUtils.isLandscape(activity)) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }
        this.vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            /* class ad.floaticon.SplashAdLoader.AnonymousClass1 */

            @Override // com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
            public void onAdShow() {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decryptString(new byte[]{}, 97));
                if (adSlot == null || adSlot.getSlotId() == -1) {
                    AdRequest.logSlotEvent(StringDecoder2.decode(new byte[]{}, 38), AdRequest.Events.SHOW, str);
                } else {
                    adSlot.markShown();
                }
            }

            @Override // com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
            public void onAdReady(View view) {
                LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder.decryptString(new byte[]{}, 137));
                // The unslotted path stores the view in mAdView and passes a null callback,
                // because openAd then adds mAdView rather than its view argument.
                if (adSlot == null || adSlot.getSlotId() == -1) {
                    SplashAdLoader.this.mAdView = view;
                    AdRequest.logSlotEvent(StringDecoder.decryptString(new byte[]{}, 43), AdRequest.Events.READY, str);
                    SplashAdLoader.this.openAd(view, adSlot, null);
                    return;
                }
                // The view is cached under its slot id before openAd runs, so openSplash can find
                // it again for the same slot.
                SplashAdLoader.this.mAdViewArray.put(adSlot.getSlotId(), view);
                adSlot.markReady();
                SplashAdLoader.this.openAd(view, adSlot, adCallback);
            }

            @Override // com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 48) + vivoAdError.getCode() + StringDecoder2.decode(new byte[]{}, 86) + vivoAdError.getMsg());
                if (adSlot == null || adSlot.getSlotId() == -1) {
                    AdRequest.logSlotEvent(StringDecoder.decryptString(new byte[]{}, 65), AdRequest.Events.FAILED, str);
                } else {
                    adSlot.reportError(StringDecoder2.decode(new byte[]{}, 181), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
                // Both branches close, which also removes the placeholder added when the fetch
                // started.
                SplashAdLoader.this.closeAd(str, adSlot);
            }

            @Override // com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
            public void onAdClick() {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 196));
                if (adSlot == null || adSlot.getSlotId() == -1) {
                    AdRequest.logSlotEvent(StringDecoder.decryptString(new byte[]{}, 3), AdRequest.Events.CLICK, str);
                } else {
                    adSlot.showAd();
                }
            }

            @Override // com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
            public void onAdTimeOver() {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 170));
                // Time-over is recorded like a skip on the unslotted path, as a SKIP event
                // followed by a CLOSE event.
                if (adSlot == null || adSlot.getSlotId() == -1) {
                    AdRequest.logSlotEvent(StringDecoder2.decode(new byte[]{}, 207), AdRequest.Events.SKIP, str);
                    AdRequest.logSlotEvent(StringDecoder2.decode(new byte[]{}, 53), AdRequest.Events.CLOSE, str);
                } else {
                    adSlot.markClosed();
                }
                SplashAdLoader.this.closeAd(str, adSlot);
            }

            @Override // com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
            public void onAdSkip() {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 129));
                if (adSlot == null || adSlot.getSlotId() == -1) {
                    AdRequest.logSlotEvent(StringDecoder.decryptString(new byte[]{}, 254), AdRequest.Events.SKIP, str);
                    AdRequest.logSlotEvent(StringDecoder2.decode(new byte[]{}, 17), AdRequest.Events.CLOSE, str);
                } else {
                    adSlot.markClosed();
                }
                SplashAdLoader.this.closeAd(str, adSlot);
            }
        }, builder.build());
        // Loading starts only after the listener and params are in place, so every callback has
        // its state ready.
        this.vivoSplashAd.loadAd();
    }

    private void openAd(View view, AdRequest adSlot, AdCallback adCallback) {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 255), StringDecoder.decryptString(new byte[]{}, 221) + (adSlot != null ? adSlot.getSlotId() : -1));
        // Clearing first replaces the placeholder or any earlier ad, so at most the new view
        // remains.
        AdManager3.sharedInstance().getLayout(StringDecoder.decryptString(new byte[]{}, 7)).removeAllViews();
        // The view is handed to the callback only when both slot and callback are non-null;
        // otherwise the mAdView field, not the view argument, is attached.
        if (adSlot == null || adCallback == null) {
            if (this.mAdView != null) {
                // A failing addView, for example when the view already has a parent, is printed
                // and does not stop the caller.
                try {
                    AdManager3.sharedInstance().getLayout(StringDecoder.decryptString(new byte[]{}, 34)).addView(this.mAdView, new ViewGroup.LayoutParams(-1, -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 30));
            }
        } else {
            adCallback.addADView(view, StringDecoder2.decode(new byte[]{}, 79));
        }
    }

    public void clearTimeOutAd(AdRequest adSlot) {
    }

    /**
     * On the first call the fetch may be deferred; every later call fetches at once, using the
     * activity that AdSdkCore reports as active at that moment.
     */
    public void loadSplash(final String str, final AdRequest adSlot, final AdCallback adCallback) {
        if (this.isFirstTime) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 86));
            this.isFirstTime = false;
            // For example, an init time of 1000 and a current time of 2200 give 1200 ms elapsed,
            // so the fetch is posted with 1800 ms of delay. An elapsed value of zero or less, or
            // of 3000 or more, fetches right away.
            long currentTimeMillis = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // Delay the first request until 3 seconds after SDK initialization
            if (0 >= currentTimeMillis || currentTimeMillis >= 3000) {
                fetchSplashAD(AdSdkCore.sharedInstance().getActiveActivity(), str, adSlot, adCallback);
            } else {
                MainHandler.postDelayed2(new Runnable() {
                    /* class ad.floaticon.SplashAdLoader.AnonymousClass2 */

                    @Override
                    public void run() {
                        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decryptString(new byte[]{}, 178));
                        // The active activity is looked up when the delayed task runs, not when it
                        // is posted.
                        SplashAdLoader.this.fetchSplashAD(AdSdkCore.sharedInstance().getActiveActivity(), str, adSlot, adCallback);
                    }
                }, 3000 - currentTimeMillis);
            }
        } else {
            fetchSplashAD(AdSdkCore.sharedInstance().getActiveActivity(), str, adSlot, adCallback);
        }
    }

    /**
     * adSlot must not be null, because its slot id is read without a check.
     */
    public void openSplash(AdRequest adSlot, AdCallback adCallback) {
        View view = this.mAdViewArray.get(adSlot.getSlotId());
        if (view != null) {
            openAd(view, adSlot, adCallback);
        } else {
            // A failure is reported when no view is cached for the slot, for example before
            // onAdReady has run or after closeAd removed the entry.
            adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 85), "", "");
        }
    }
}
