/*
 * Dispatches ad requests to seven per-format managers by comparing each request's ad type with
 * decoded string constants, and relays the host activity's pause, resume and destroy events to
 * some of those managers. init() must run first: it creates the managers, registers a lifecycle
 * listener and installs the SDK init-success callback. Until the vendor SDK reports successful
 * initialization, one splash request waits in splashParam and other loads wait in adParamMap. The
 * success callback then replays them. initSDK and both openSplash overloads start SDK
 * initialization when it has not yet succeeded.
 */
package ad.floaticon;

import app.ads.init.VivoAdInitializer;
import app.ads.manager.AdCallback;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VivoAdManager2 {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static VivoAdManager2 mInstance;
    /**
     * All seven manager fields stay null until init() runs, and the dispatch and lifecycle methods
     * dereference them without checks, so init() must be called before any of them.
     */
    private BannerAdManager mVivoAgent;
    private SplashAdLoader mVivoSplashAgent;
    private InterstitialAdManager mVivoPlaqueAgent;

    private NativeAdManager mVivoNativeAgent;
    private SplashAdManager mVivoNativeMAgent;

    private FloatIconAdManager mVivoIconAgent;
    private RewardAdHelper mVivoVideoAgent;

    public static String TAG = app.strings.StringDecoder.decryptString(new byte[]{}, 98);
    /**
     * Holds at most one pending splash request; a second openSplash call before init succeeds
     * overwrites the first.
     */
    private AdRequest splashParam;
    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    // Requests made before the SDK finished initializing, keyed by ad key
    private Map<String, AdRequest> adParamMap;

    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }

        return mInstance;
    }


    public VivoAdManager2() {
        // Because the map is keyed by ad key, a second queued request with the same key replaces
        // the earlier one, so only the latest is replayed.
        adParamMap = new HashMap<>();
    }

    /**
     * Forwards the request to every manager; the interstitial and reward managers use removeAd
     * instead of clearTimeOutAd.
     */
    public void clearTimeOutAd(AdRequest param) {
        this.mVivoAgent.clearTimeOutAd(param);
        this.mVivoSplashAgent.clearTimeOutAd(param);
        this.mVivoNativeAgent.clearTimeOutAd(param);
        this.mVivoNativeMAgent.clearTimeOutAd(param);
        this.mVivoIconAgent.clearTimeOutAd(param);
        this.mVivoPlaqueAgent.removeAd(param);
        this.mVivoVideoAgent.removeAd(param);
    }

    /**
     * A type matching none of the four branches is only logged, and a null ad type throws
     * NullPointerException at the first equals call.
     */
    public void closeAD(AdRequest param) {
        String adType = param.getAdType();
        Log.i(app.strings.StringDecoder.decryptString(new byte[]{}, 19), TAG + app.strings.StringDecoder2.decode(new byte[]{}, 36) + adType + app.strings.StringDecoder2.decode(new byte[]{}, 50) + param.getAdInfo());
        if (adType.equals(app.strings.StringDecoder2.decode(new byte[]{}, 3))) {
            this.mVivoAgent.closeBanner(param);
        } else if (adType.equals(app.strings.StringDecoder.decryptString(new byte[]{}, 66))
                || adType.equals(app.strings.StringDecoder2.decode(new byte[]{}, 115))) {
            this.mVivoPlaqueAgent.destroyAd(param);
        } else if (adType.equals(app.strings.StringDecoder.decryptString(new byte[]{}, 176))) {
            this.mVivoVideoAgent.dismissAd(param);
        } else if (adType.equals(app.strings.StringDecoder2.decode(new byte[]{}, 98))) {
            this.mVivoIconAgent.closeIconAd(param);
        }

    }

    /**
     * Returns true unconditionally. Calling it again creates fresh managers, dropping the old
     * ones, and registers another lifecycle listener, so each event would then be relayed once per
     * call.
     */
    public boolean init() {
        this.mVivoAgent = new BannerAdManager();
        this.mVivoNativeAgent = new NativeAdManager();
        this.mVivoNativeMAgent = new SplashAdManager();
        this.mVivoIconAgent = new FloatIconAdManager();
        this.mVivoSplashAgent = new SplashAdLoader();
        this.mVivoPlaqueAgent = new InterstitialAdManager();
        this.mVivoVideoAgent = new RewardAdHelper();

        AdSdkCore.sharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only the activity the SDK core reports as active drives the managers; lifecycle
                // events from any other activity are ignored.
                if (AdSdkCore.sharedInstance().getActiveActivity() == activity) {
                    VivoAdManager2.this.onDestroy();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (AdSdkCore.sharedInstance().getActiveActivity() == activity) {
                    VivoAdManager2.this.onPause();
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (AdSdkCore.sharedInstance().getActiveActivity() == activity) {
                    VivoAdManager2.this.onResume();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }
        });
        // Replaces any earlier init callback on the initializer; if init() has not run, a success
        // finds no callback here and queued requests are never replayed.
        VivoAdInitializer.getInstance().setInitCallback(new app.ads.init.VivoAdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                AdRequest param;
                if (VivoAdManager2.this.splashParam != null) {
                    // Uses the same type constant as openSplash(AdRequest, String), so a deferred
                    // splash takes the branch it would have taken had the SDK been ready, except
                    // that the ad key stands in for the unitId that overload was given.
                    if (TextUtils.equals(VivoAdManager2.this.splashParam.getAdType(), app.strings.StringDecoder.decryptString(new byte[]{}, 211))) {
                        VivoAdManager2.this.mVivoSplashAgent.loadSplash(VivoAdManager2.this.splashParam.getAdKey(), VivoAdManager2.this.splashParam, null);
                    } else {
                        VivoAdManager2.this.mVivoNativeMAgent.loadMsg(VivoAdManager2.this.splashParam);
                    }

                    // Cleared so a later success callback does not load the same splash again.
                    VivoAdManager2.this.splashParam = null;
                }

                // Replay the requests queued while the SDK was initializing
                Iterator iterator = VivoAdManager2.this.adParamMap.entrySet().iterator();

                // Each queued request goes back through loadAD, which routes it by ad type exactly
                // as a live request would be.
                while (iterator.hasNext()) {
                    Map.Entry<String, AdRequest> entry = (Map.Entry) iterator.next();
                    param = entry.getValue();
                    if (param != null) {
                        VivoAdManager2.this.loadAD(param);
                    }
                }

                // Entries are dropped together after the loop instead of through the iterator.
                VivoAdManager2.this.adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Does nothing once initialization has succeeded. The application passed to init comes from
     * AdManager3, while init() registers its listener on the AdSdkCore application.
     */
    public void initSDK(AdRequest config) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            String apiKey = config.getAppKey();

            VivoAdInitializer.getInstance().init(AdManager3.sharedInstance().getApplication(), apiKey);
        }

    }

    /**
     * Null requests are ignored. Before the SDK is ready, the request is only queued and none of
     * its callbacks fire until the success callback replays it.
     */
    public void loadAD(AdRequest param) {
        if (param == null) {
            return;
        }

        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder2.decode(new byte[]{}, 61), TAG + StringDecoder.decryptString(new byte[]{}, 90) + param.getAdType());
            this.adParamMap.put(param.getAdKey(), param);
        } else {
            String adType = param.getAdType();
            Log.i(StringDecoder2.decode(new byte[]{}, 217), TAG + StringDecoder.decryptString(new byte[]{}, 80) + adType);
            // A type matching no branch is logged and otherwise dropped.
            if (adType.equals(StringDecoder.decryptString(new byte[]{}, 1))) {
                this.mVivoAgent.loadBanner(param);
            } else if (adType.equals(StringDecoder.decryptString(new byte[]{}, 21))) {
                // This type loads nothing: it reports load start and success immediately so the
                // caller can proceed to openAD.
                param.onLoadStart();
                param.onLoadSuccess();
            } else if (adType.equals(StringDecoder.decryptString(new byte[]{}, 67))
                    || adType.equals(StringDecoder2.decode(new byte[]{}, 67))
                    || adType.equals(StringDecoder.decryptString(new byte[]{}, 233))) {

                this.mVivoNativeAgent.loadAD(param);
            } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 213))) {
                this.mVivoVideoAgent.loadAd(param);
            } else if (adType.equals(StringDecoder.decryptString(new byte[]{}, 77))
                    || adType.equals(StringDecoder.decryptString(new byte[]{}, 189))) {
                this.mVivoPlaqueAgent.loadInterstitialAd(param);
            } else if (adType.equals(StringDecoder.decryptString(new byte[]{}, 220))
                    || adType.equals(StringDecoder2.decode(new byte[]{}, 164))) {
                this.mVivoNativeMAgent.loadMsg(param);
            } else if (adType.equals(app.strings.StringDecoder.decryptString(new byte[]{}, 174))) {
                this.mVivoIconAgent.loadIconAD(param);
            }
        }

    }

    /**
     * Consults only the reward manager, returning its isAutoPlay result to the back-press handler.
     */
    public boolean onBackPressed() {
        return this.mVivoVideoAgent.isAutoPlay();
    }

    /**
     * Only the native and float-icon managers receive destroy; the other five are not told.
     */
    public void onDestroy() {
        this.mVivoNativeAgent.onDestroy();
        this.mVivoIconAgent.onDestroy();
    }

    /**
     * Banner, interstitial and float-icon managers are not paused; only these four are.
     */
    public void onPause() {
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 162), TAG + StringDecoder2.decode(new byte[]{}, 171));
        this.mVivoVideoAgent.onPause();
        this.mVivoSplashAgent.onPause();
        this.mVivoNativeAgent.onPause();
        this.mVivoNativeMAgent.onPause();
    }

    /**
     * Mirrors onPause: the same four managers are resumed in the same order.
     */
    public void onResume() {
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 58), TAG + StringDecoder.decryptString(new byte[]{}, 233));
        this.mVivoVideoAgent.onResume();
        this.mVivoSplashAgent.onResume();
        this.mVivoNativeAgent.onResume();
        this.mVivoNativeMAgent.onResume();
    }

    /**
     * Show path for an ad type, with the caller's callback passed through; loadAD is expected to
     * have run first for types that need preloading, and unmatched types are only logged.
     */
    public void openAD(AdRequest param, AdCallback callback) {
        String adType = param.getAdType();
        Log.i(StringDecoder.decryptString(new byte[]{}, 54), TAG + StringDecoder.decryptString(new byte[]{}, 78) + adType + StringDecoder.decryptString(new byte[]{}, 248) + param.getAdInfo());
        if (adType.equals(StringDecoder.decryptString(new byte[]{}, 143))) {
            this.mVivoSplashAgent.loadSplash(param.getAdKey(), param, callback);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 2))) {
            this.mVivoNativeMAgent.openSplash(param, callback);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 46))) {
            this.mVivoVideoAgent.showRewardAd(param, callback);
        } else if (adType.equals(StringDecoder.decryptString(new byte[]{}, 168))
                || adType.equals(StringDecoder.decryptString(new byte[]{}, 175))) {
            this.mVivoPlaqueAgent.showAd(param, callback);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 209))) {
            this.mVivoAgent.openBanner(param, callback);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 107))) {
            this.mVivoIconAgent.openIconAd(param, callback);
        }

    }

    /**
     * unitId is used only when the SDK is already ready; a deferred request is later loaded with
     * its ad key instead.
     */
    public void openSplash(AdRequest adRequest, String unitId) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = adRequest;
            // Adds a fixed parameter to the request before it is deferred; only this overload does
            // so.
            adRequest.putParam(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 101));
            VivoAdInitializer.getInstance().init(AdManager3.sharedInstance().getApplication(), adRequest.getAppKey());
        } else if (TextUtils.equals(adRequest.getAdType(), StringDecoder.decryptString(new byte[]{}, 211))) {
            this.mVivoSplashAgent.loadSplash(unitId, adRequest, null);
        } else {
            this.mVivoNativeMAgent.loadMsg(adRequest);
        }
    }

    /**
     * Builds the AdRequest itself from the four arguments plus two fixed entries, then follows the
     * same defer-or-load logic as the other overload.
     */
    public void openSplash(String adKey, String appKey, String apId, String adType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 174), adKey);
        map.put(app.strings.StringDecoder2.decode(new byte[]{}, 109), appKey);
        map.put(StringDecoder.decryptString(new byte[]{}, 187), apId);
        map.put(StringDecoder.decryptString(new byte[]{}, 150), adType);
        map.put(app.strings.StringDecoder2.decode(new byte[]{}, 146), app.strings.StringDecoder2.decode(new byte[]{}, 25));
        map.put(app.strings.StringDecoder2.decode(new byte[]{}, 72), app.strings.StringDecoder.decryptString(new byte[]{}, 152));
        AdRequest adRequest = new AdRequest(map);
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = adRequest;
            // Uses the appKey argument directly; the deferred request is loaded by the init
            // success callback only if init() installed it.
            VivoAdInitializer.getInstance().init(AdManager3.sharedInstance().getApplication(), appKey);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 238))) {
            this.mVivoSplashAgent.loadSplash(adKey, adRequest, null);
        } else {
            // The only place that guards a null manager, creating the native splash manager lazily
            // so this branch works even before init().
            if (this.mVivoNativeMAgent == null) {
                this.mVivoNativeMAgent = new SplashAdManager();
            }

            this.mVivoNativeMAgent.loadMsg(adRequest);
        }

    }
}
