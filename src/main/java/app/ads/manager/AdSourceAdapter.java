/*
 * An abstract base for one ad source that holds up to six agent objects and routes each ad request
 * to one of them according to the request's ad type string. loadAD either dispatches at once or
 * reposts work on the main handler: it retries every 2000 ms while the init agent is pending, or
 * waits delayLoadAdTime seconds once. clearTimeOutAd, openAD, closeAD and dispatchAdAction each
 * turn the type into an index with a hash-then-equals switch, then call a method on the matching
 * agent. A null agent turns the call into a silent return, while an unrecognised type is reported
 * through the request's onError. Subclasses provide getName and checkAD, fill the agent fields and
 * may override the lifecycle hooks, which do nothing by default.
 */
package app.ads.manager;

import app.ads.core.AdEventHandler;
import app.sdk.ads.core.AdHandler;
import app.ads.core.AdLifecycleHandler;
import app.ads.core.AdLoadHandler;
import app.ads.core.AdSession;
import app.ads.core.AdStateHandler;
import app.ads.core2.AdItemView;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class AdSourceAdapter {
    /**
     * TAG is set from getLogTag() while the field initializers run, before any subclass
     * constructor body, so an override of getLogTag must not depend on subclass fields, which
     * still hold their default values at that point.
     */
    public String TAG = getLogTag();
    abstract public String getName();

    public abstract void checkAD(AdRequest request);

    /**
     * The agent fields are public and are filled from outside this class. Each routing method
     * null-checks the agent it needs, so leaving a field null disables the matching ad types
     * instead of throwing. The pending flag of baseInitAgent gates loadAD and loadAdSource.
     */
    public AdSession baseSplashAgent;
    public AdLoadHandler baseIntersitialAgent;
    public AdEventHandler baseBannerAgent;
    public AdStateHandler baseRewardVideoAgent;
    public AdLifecycleHandler baseMsgAgent;
    public app.sdk.ads.core.AdRequest baseInitAgent;

    /**
     * Stored in seconds: loadAD multiplies it by 1000 before posting. Zero means loadAD dispatches
     * immediately unless the init agent is pending.
     */
    private int delayLoadAdTime = 0;

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public boolean init(Activity activity) {
        return true;
    }

    /**
     * The init agent is copied into the splash agent before report, so the splash agent always
     * sees the current baseInitAgent, null included. With no splash agent the call only logs a
     * debug line.
     */
    public void openSplash(String scene, String sceneId, String app_code, String unit_code) {
        if (baseSplashAgent != null) {
            baseSplashAgent.adRequest = baseInitAgent;
            baseSplashAgent.report(scene, sceneId, app_code, unit_code);
        } else {
            LogUtils.debug(TAG, StringDecoder2.decode(new byte[]{}, 153));
        }
    }

    /**
     * Runs only when an init agent exists and is not pending; otherwise the request is dropped
     * with no callback. The listener passed here overrides nothing, so this method never observes
     * the dispatch result.
     */
    public void loadAdSource(LoadRequest request) {
        if (baseInitAgent != null && !baseInitAgent.pending) {
            baseInitAgent.dispatch(request, new app.sdk.ads.core.AdRequest.Listener() {
            });
        }
    }

    /**
     * Maps the request's ad type to one of thirteen indices, picks the agent for that index and
     * aborts the ad by its id. Every agent field type must be assignable to AdHandler for the
     * second switch to compile.
     */
    public void clearTimeOutAd(final AdRequest request) {
        LogUtils.printDebug(TAG, StringDecoder.decryptString(new byte[]{}, 255) + request.getAdType());
        String adType = request.getAdType();
        int index;
        // The hash is only a first filter: a case runs the equals check because different strings
        // can share a hash. A string with a matching hash but different text falls to -1, exactly
        // like a hash that matches no case, and both end in onError below.
        switch (adType.hashCode()) {
            case -2143881299:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                    index = -1;
                    break;
                } else {
                    index = 0;
                    break;
                }
            case -1733298371:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 135))) {
                    index = -1;
                    break;
                } else {
                    index = 1;
                    break;
                }
            case -1396342996:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 50))) {
                    index = -1;
                    break;
                } else {
                    index = 2;
                    break;
                }
            case -985760068:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 140))) {
                    index = -1;
                    break;
                } else {
                    index = 3;
                    break;
                }
            case -895866265:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 211))) {
                    index = -1;
                    break;
                } else {
                    index = 4;
                    break;
                }
            case 108417:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 165))) {
                    index = -1;
                    break;
                } else {
                    index = 5;
                    break;
                }
            case 3091780:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 141))) {
                    index = -1;
                    break;
                } else {
                    index = 6;
                    break;
                }
            case 3226745:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 0))) {
                    index = -1;
                    break;
                } else {
                    index = 7;
                    break;
                }
            case 112202875:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 37))) {
                    index = -1;
                    break;
                } else {
                    index = 8;
                    break;
                }
            case 115328330:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 31))) {
                    index = -1;
                    break;
                } else {
                    index = 9;
                    break;
                }
            case 433879839:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 238))) {
                    index = -1;
                    break;
                } else {
                    index = 10;
                    break;
                }
            case 797318756:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 59))) {
                    index = -1;
                    break;
                } else {
                    index = 11;
                    break;
                }
            case 2027751386:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 105))) {
                    index = -1;
                    break;
                } else {
                    index = 12;
                    break;
                }
            default:
                index = -1;
                break;
        }
        AdHandler agent;
        // Indices 0, 1, 5, 6, 7, 9, 11 and 12 all go to baseMsgAgent; 2 goes to the banner agent,
        // 3 and 10 to the interstitial agent, 4 to the splash agent and 8 to the reward video
        // agent. A null agent returns without an abort or an error callback, unlike an unknown
        // type.
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                if (agent == null) return;
                break;
            case 2:
                agent = baseBannerAgent;
                if (agent == null) return;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                if (agent == null) return;
                break;
            case 4:
                agent = baseSplashAgent;
                if (agent == null) return;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                if (agent == null) return;
                break;
            case 9:
                agent = baseMsgAgent;
                if (agent == null) return;
                break;
            default:
                request.onError("", StringDecoder2.decode(new byte[]{}, 123));
                return;
        }
        // Reached only with a non-null agent; the abort is keyed by ad id, not by the request
        // object.
        agent.abort(request.getAdId());
    }

    /**
     * Entry point for loading: dispatches now when nothing blocks, otherwise schedules a later
     * attempt on the main handler and returns right away.
     */
    public void loadAD(final AdRequest request) {
        LogUtils.printDebug(TAG, StringDecoder.decryptString(new byte[]{}, 43) + request.getAdType());
        final String adType = request.getAdType();
        // True if the init agent exists and is pending, or if a load delay is configured; either
        // one alone is enough to defer the load.
        boolean needCallBack = (baseInitAgent != null && baseInitAgent.pending || delayLoadAdTime != 0) ? true : false;
        if (!needCallBack) {
            dispatchAdAction(adType, request);
        } else {
            LogUtils.printDebug(TAG, request.getAdName() + StringDecoder.decryptString(new byte[]{}, 222) + request.getAdType());
            Runnable runnable;
            long delayTime;
            // Pending takes priority over the delay. The retry calls loadAD again, so both
            // conditions are checked afresh each time. Example: with delayLoadAdTime = 3 and the
            // init agent pending at the first call, loadAD runs again after 2000 ms. If the agent
            // is no longer pending, dispatch is posted for 3000 ms later, about 5000 ms in total.
            if (baseInitAgent != null && baseInitAgent.pending) {
                delayTime = 2000;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(request);
                    }
                };
            } else {
                // Converts seconds to milliseconds, e.g. 5 becomes 5000.
                delayTime = (delayLoadAdTime * 1000);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // This path calls dispatchAdAction directly rather than loadAD, so the
                        // pending flag is not checked again after the delay has elapsed.
                        dispatchAdAction(adType, request);
                    }
                };
            }
            // Both runnables capture the same request object and adType, so the later attempt acts
            // on exactly what was passed in.
            MainHandler.postDelayed2(runnable, delayTime);
        }
    }

    /**
     * Recognises six ad types. Index 1 calls onFail(data, param) on the banner agent, 2 calls
     * onFail(data) on the interstitial agent, 3 calls attach(data, param) on the splash agent, 4
     * calls onLoad(data) on the reward video agent and 5 calls onShow(data) on the interstitial
     * agent. Only the banner and splash calls receive the callback param.
     */
    public void openAD(AdRequest data, AdCallback param) {
        LogUtils.printDebug(TAG, StringDecoder2.decode(new byte[]{}, 70) + data.getAdType());
        String adType = data.getAdType();
        int index;
        switch (adType.hashCode()) {
            case -1643404568:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 80))) {
                    index = -1;
                    break;
                } else {
                    index = 0;
                    break;
                }
            case -1396342996:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 198))) {
                    index = -1;
                    break;
                } else {
                    index = 1;
                    break;
                }
            case -985760068:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 142))) {
                    index = -1;
                    break;
                } else {
                    index = 2;
                    break;
                }
            case -895866265:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 111))) {
                    index = -1;
                    break;
                } else {
                    index = 3;
                    break;
                }
            case 112202875:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 55))) {
                    index = -1;
                    break;
                } else {
                    index = 4;
                    break;
                }
            case 433879839:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 130))) {
                    index = -1;
                    break;
                } else {
                    index = 5;
                    break;
                }
            default:
                index = -1;
                break;
        }
        switch (index) {
            // This type is accepted but triggers no action: it reaches no agent and does not fall
            // into the onError default.
            case 0:
                break;
            case 1:
                if (baseBannerAgent == null) return;
                baseBannerAgent.onFail(data, param);
                break;
            case 2:
                if (baseIntersitialAgent == null) return;
                baseIntersitialAgent.onFail(data);
                break;
            case 3:
                if (baseSplashAgent == null) return;
                baseSplashAgent.attach(data, param);
                break;
            case 4:
                if (baseRewardVideoAgent == null) return;
                baseRewardVideoAgent.onLoad(data);
                break;
            case 5:
                if (baseIntersitialAgent == null) return;
                baseIntersitialAgent.onShow(data);
                break;
            default:
                data.onError("", StringDecoder2.decode(new byte[]{}, 175));
        }
    }

    /**
     * The default returns null; callers must handle null unless a subclass overrides this method.
     */
    public AdItemView getNativeAd(AdRequest request) {
        return null;
    }

    /**
     * Recognises five ad types. Index 0 calls onShow on the banner agent, 1 calls onClick and 4
     * calls onClose on the interstitial agent, 2 calls start() on the splash agent and 3 calls
     * onShow on the reward video agent. A missing agent returns silently; an unknown type goes to
     * onError.
     */
    public void closeAD(AdRequest data) {
        LogUtils.printDebug(TAG, StringDecoder.decryptString(new byte[]{}, 15) + data.getAdType());
        String adType = data.getAdType();
        int index;
        switch (adType.hashCode()) {
            case -1396342996:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 133))) {
                    index = -1;
                    break;
                } else {
                    index = 0;
                    break;
                }
            case -985760068:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 217))) {
                    index = -1;
                    break;
                } else {
                    index = 1;
                    break;
                }
            case -895866265:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 108))) {
                    index = -1;
                    break;
                } else {
                    index = 2;
                    break;
                }
            case 112202875:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 125))) {
                    index = -1;
                    break;
                } else {
                    index = 3;
                    break;
                }
            case 433879839:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 128))) {
                    index = -1;
                    break;
                } else {
                    index = 4;
                    break;
                }
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent == null) return;
                baseBannerAgent.onShow(data);
                break;
            case 1:
                if (baseIntersitialAgent == null) return;
                baseIntersitialAgent.onClick(data);
                break;
            case 2:
                if (baseSplashAgent == null) return;
                // start() takes no arguments, so the request is not passed on to the splash agent
                // in this case.
                baseSplashAgent.start();
                break;
            case 3:
                if (baseRewardVideoAgent == null) return;
                baseRewardVideoAgent.onShow(data);
                break;
            case 4:
                if (baseIntersitialAgent == null) return;
                baseIntersitialAgent.onClose(data);
                break;
            default:
                data.onError("", StringDecoder.decryptString(new byte[]{}, 153));
        }
    }

    public void loadAndShowAD(AdRequest adData) {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Returns the simple name of this base class, not of the runtime subclass, so every adapter
     * shares the same TAG unless it overrides this method.
     */
    public String getLogTag() {
        return AdSourceAdapter.class.getSimpleName();
    }

    // Routes a load request to the agent that handles its ad type.
    private void dispatchAdAction(String adType, final AdRequest request) {
        // Recognises eleven ad types with the same hash-then-equals pattern as the other routing
        // methods. The set of types differs from those in clearTimeOutAd, openAD and closeAD, so a
        // type may be loadable here but unknown elsewhere, or the reverse.
        int index;
        switch (adType.hashCode()) {
            case -1643404568:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 129))) {
                    index = -1;
                    break;
                } else {
                    index = 0;
                    break;
                }
            case -1396342996:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 253))) {
                    index = -1;
                    break;
                } else {
                    index = 1;
                    break;
                }
            case -985760068:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 168))) {
                    index = -1;
                    break;
                } else {
                    index = 2;
                    break;
                }
            case -895866265:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 138))) {
                    index = -1;
                    break;
                } else {
                    index = 3;
                    break;
                }
            case 108417:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 47))) {
                    index = -1;
                    break;
                } else {
                    index = 4;
                    break;
                }
            case 3091780:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 217))) {
                    index = -1;
                    break;
                } else {
                    index = 5;
                    break;
                }
            case 3226745:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 81))) {
                    index = -1;
                    break;
                } else {
                    index = 6;
                    break;
                }
            case 112202875:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 206))) {
                    index = -1;
                    break;
                } else {
                    index = 7;
                    break;
                }
            case 115328330:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                    index = -1;
                    break;
                } else {
                    index = 8;
                    break;
                }
            case 433879839:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 182))) {
                    index = -1;
                    break;
                } else {
                    index = 9;
                    break;
                }
            case 797318756:
                if (!adType.equals(StringDecoder.decryptString(new byte[]{}, 163))) {
                    index = -1;
                    break;
                } else {
                    index = 10;
                    break;
                }
            default:
                index = -1;
                break;
        }
        // baseMsgAgent receives five different calls depending on the type: loadFeed,
        // loadTemplate, loadStream, load (indices 6 and 10) and loadExpress. Banner, interstitial,
        // splash and reward video types call load on their own agent, but index 9 calls onLoad on
        // the interstitial agent instead of load. Every case returns immediately after its single
        // call.
        switch (index) {
            case 0:
                if (baseMsgAgent == null) return;
                baseMsgAgent.loadFeed(request);
                return;
            case 1:
                if (baseBannerAgent == null) return;
                baseBannerAgent.load(request);
                return;
            case 2:
                if (baseIntersitialAgent == null) return;
                baseIntersitialAgent.load(request);
                return;
            case 3:
                if (baseSplashAgent == null) return;
                baseSplashAgent.load(request);
                return;
            case 4:
                if (baseMsgAgent == null) return;
                baseMsgAgent.loadTemplate(request);
                return;
            case 5:
                if (baseMsgAgent == null) return;
                baseMsgAgent.loadStream(request);
                return;
            case 6:
            case 10:
                if (baseMsgAgent == null) return;
                baseMsgAgent.load(request);
                return;
            case 7:
                if (baseRewardVideoAgent == null) return;
                baseRewardVideoAgent.load(request);
                return;
            case 8:
                if (baseMsgAgent == null) return;
                baseMsgAgent.loadExpress(request);
                return;
            case 9:
                if (baseIntersitialAgent == null) return;
                baseIntersitialAgent.onLoad(request);
                return;
            default:
                // Only an unmatched type reaches onError, with an empty first argument; a
                // recognised type whose agent is null returns with no callback at all.
                request.onError("", StringDecoder2.decode(new byte[]{}, 63));
                return;
        }
    }
}
