/*
 * Turns ad requests into on-screen ad views and tracks them by ad id while they are shown.
 * dispatchNativeAd picks a view class from the request's action and, for some actions, from its
 * type and style via getMsgViewByOpentype, then posts show to the main handler 200 ms later. show
 * stores the view in nativeViewArray, sets a close listener that, for ids other than -1, drops
 * both the view and its AdHost from the two SparseArrays, and starts loading with a callback.
 * showNatSplash also keeps its view in nativeSplashView so that a newer splash destroys the older
 * one. The close and event methods look views up by ad id in the same arrays.
 */
package app.ads.core.jni;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;
import app.ads.manager.AdCallback;

import ad.view.AdContainer;
import ad.view.CloseListener;

import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;

import ads.card.view.BlurredSplashView;
import ads.card.view.DualAdView;
import ads.card.view.FullScreenAdView;
import ads.card.view.GifAdView;
import ads.card.view.NativeAdView;
import ads.card.view.NativeAdView2;
import ads.card.view.NativePopupAd;
import ads.card.view.SplashAdView;
import ads.card.view.SplashOverlayView;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;

import com.szcfkz.AdPopupActivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

public class NativeAdManager {

    public String TAG = StringDecoder2.decode(new byte[0], 255);
    private SparseArray<AdHost> nativeDataArray = new SparseArray(); // 存原生广告数据
    private SparseArray<AdContainer> nativeViewArray = new SparseArray(); // 存放原生广告 view
    /**
     * Set only by showNatSplash; the close listener in show clears it for ads whose id is -1.
     */
    private SplashAdView nativeSplashView; // 当前展示的开屏广告

    /**
     * Maps the request's type string and style number to a view class; returns null for unmatched
     * types and for the branch that opens an activity instead of building a view.
     */
    private AdContainer getMsgViewByOpentype(Context context, AdRequest adInfo, AdItemView adLoader) {
        AdContainer view = null;
        String style = adInfo.getType();
        int styleType = adInfo.getStyle();
        // c starts at 0, so the 3226745 hash branch, which leaves it untouched on a string match,
        // selects NativePopupAd.
        char c = 0;
        // The hash picks a candidate and equals confirms it; a hash hit with a different string
        // sets c to 65535, which no case below handles, so view stays null.
        switch (style.hashCode()) {
            case -1396342996:
                if (style.equals(StringDecoder.decryptString(new byte[0], 0))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -985760068:
                if (style.equals(StringDecoder2.decode(new byte[0], 118))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -895866265:
                if (style.equals(StringDecoder2.decode(new byte[0], 22))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 108417:
                if (style.equals(StringDecoder2.decode(new byte[0], 19))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 3226745:
                if (style.equals(StringDecoder.decryptString(new byte[0], 169))) {
                    break;
                }
                c = 65535;
                break;
            case 112202875:
                if (style.equals(StringDecoder.decryptString(new byte[0], 108))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                view = new NativePopupAd(context, adLoader);
                break;
            case 1:
                view = new NativeAdView2(context, adLoader);
                break;
            case 2:
                // Example: style 5 gives FullScreenAdView, styles 6, 7 and 8 give GifAdView, and
                // any other style, such as 4 or 9, gives NativeAdView.
                if (styleType == 5) {
                    view = new FullScreenAdView(context, adLoader);
                } else if (styleType > 5 && styleType < 9) {
                    view = new GifAdView(context, adLoader);
                } else {
                    view = new NativeAdView(context, adLoader);
                }
                break;
            case 3:
                // Style 27 builds a DualAdView from the extra string when that string parses into
                // exactly two requests; fewer than two falls back to BlurredSplashView, and more
                // than two leaves view null.
                if (styleType != 27) {
                    switch (styleType) {
                        case 16:
                        case 17:
                        case 18:
                            view = new BlurredSplashView(context, adLoader);
                            break;
                        default:
                            view = new BlurredSplashView(context, adLoader);
                            break;
                    }
                } else {
                    String extevent = adInfo.getExtra(StringDecoder2.decode(new byte[0], 59));
                    List<AdRequest> adInfos = AdManager3.sharedInstance().parseAdInfos(extevent);
                    if (!TextUtils.isEmpty(extevent) && adInfos.size() == 2) {
                        DualAdView dualAdView = new DualAdView(context, extevent);
                        view = dualAdView;
                        break;
                    } else if (adInfos != null && adInfos.size() < 2) {
                        view = new BlurredSplashView(context, adLoader);
                        break;
                    }
                }
                break;
            case 4:
                view = new SplashAdView(context, adLoader);
                break;
            case 5:
                // FLAG_ACTIVITY_NEW_TASK (268435456) is required to start an activity from a
                // non-Activity context, such as the Application passed by dispatchNativeAd. The ad
                // id goes along as an extra, and view stays null.
                Intent intent = new Intent(context, AdPopupActivity.class);
                intent.putExtra(StringDecoder2.decode(new byte[0], 57), adInfo.getId());
                intent.addFlags(268435456);
                context.startActivity(intent);
                break;
        }
        return view;
    }

    // Multi-ad views are not built; this always returns null.
    private AdContainer getMsgViewByOpentype(Context context, List<AdRequest> adInfoList, List<AdItemView> adLoaders) {
        for (int i = 0; i < adInfoList.size(); i++) {
            if (!adInfoList.get(i).getType().equals(StringDecoder2.decode(new byte[0], 99))) {
                return null;
            }
        }
        return null;
    }

    public NativeAdManager() {
    }

    /**
     * Shared final step of dispatchNativeAd, openEmbeddedAd and showNatSplash.
     */
    private void show(AdRequest adInfo, AdCallback adListener, AdContainer nativeView) {
        nativeView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Ids below zero are never stored, because putBaseNativeView skips them, so for id
                // -1 closing only clears the splash reference.
                if (adInfo.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adInfo.getId());
                    NativeAdManager.this.removeNativeData(adInfo.getId());
                    return;
                }
                NativeAdManager.this.nativeSplashView = null;
            }
        });
        // A negative id is skipped here, so such a view cannot later be found by id.
        putBaseNativeView(adInfo.getId(), nativeView);
        // The caller's callback wins; otherwise AdManager3 builds a fresh one for this request.
        if (adListener != null) {
            nativeView.loadAd(adListener);
        } else {
            nativeView.loadAd(AdManager3.sharedInstance().createAdListener(adInfo));
        }
    }

    public boolean closeEmbeddedAd(AdRequest adInfo) {
        // Acts only when AdManager3 still has a request with the same id: it merges the new fields
        // into that request, then destroys the stored view if one exists.
        AdRequest cacheAdInfo = AdManager3.sharedInstance().getAdInfoById(adInfo.getId());
        if (cacheAdInfo != null) {
            cacheAdInfo.mergeFrom(adInfo);
            AdContainer adView = this.nativeViewArray.get(adInfo.getId());
            if (adView != null) {
                adView.destroy();
            }
        }
        return false;
    }

    public void closeNativeAD(String slotName) {
        try {
            for (int i = 0; i < this.nativeDataArray.size(); i++) {
                AdHost adLoader = this.nativeDataArray.valueAt(i);
                AdRequest openAdInfo = adLoader.getSlot();
                LogUtils.debug(StringDecoder2.decode(new byte[0], 255), StringDecoder2.decode(new byte[0], 127) + openAdInfo.getSlotName());
                // Both a matching slot name and a stored view are required; entries that have data
                // but no view are passed over, and the return stops after the first match.
                if (TextUtils.equals(openAdInfo.getSlotName(), slotName) && this.nativeViewArray.get(openAdInfo.getId()) != null) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[0], 41), StringDecoder.decryptString(new byte[0], 220) + openAdInfo.getId());
                    closeNativeAdById(openAdInfo.getId());
                    return;
                }
            }
        } catch (Exception ex) {
            // Any exception in the loop is logged and not rethrown.
            LogUtils.debugWithThrowable(StringDecoder.decryptString(new byte[0], 28), StringDecoder.decryptString(new byte[0], 191), ex);
        }
    }

    public void closeNativeAdById(int adId) {
        AdContainer nativeView = getBaseNativeViewById(adId);
        if (nativeView != null) {
            nativeView.destroy();
        }
    }

    /**
     * Returns true when a view is scheduled for display, or in one null-view case below; returns
     * false when no AdHost exists, the action is unmatched, or no view was built.
     */
    public boolean dispatchNativeAd(AdRequest adInfo, AdCallback adListener) {
        LogUtils.printDebug(this.TAG, StringDecoder.decryptString(new byte[0], 168) + adInfo.getId());
        String action = adInfo.getAction();
        AdHost adLoader = AdManager3.sharedInstance().toAdHost(adInfo);
        Application app = AdSdkCore.sharedInstance().getApplication();
        // Casting null yields null, so the null check below still catches a missing host.
        AdItemView item = (AdItemView) adLoader;
        String adJsonParam = adInfo.getAlias();
        if (adLoader == null) {
            LogUtils.printDebug(this.TAG, StringDecoder2.decode(new byte[0], 69));
            return false;
        }
        AdContainer nativeView = null;
        char c = 65535;
        // An unknown action, or a hash hit whose string differs, leaves c at 65535 and reaches the
        // default branch, which drops the stored AdHost and returns false.
        int hashCode = action.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && action.equals(StringDecoder2.decode(new byte[0], 208))) {
                    c = 0;
                }
            } else if (action.equals(StringDecoder.decryptString(new byte[0], 178))) {
                c = 2;
            }
        } else if (action.equals(StringDecoder2.decode(new byte[0], 207))) {
            c = 1;
        }
        switch (c) {
            case 0:
                // Types other than the compared string get a SplashOverlayView, with one event
                // recorded before it is built and one after; the matching type goes through
                // getMsgViewByOpentype.
                if (!adInfo.getType().equals(StringDecoder2.decode(new byte[0], 198))) {
                    adInfo.recordEvent(StringDecoder.decryptString(new byte[0], 215), adInfo.getExtra(StringDecoder2.decode(new byte[0], 186)));
                    nativeView = new SplashOverlayView(app, item);
                    adInfo.recordEvent(StringDecoder2.decode(new byte[0], 142), StringDecoder2.decode(new byte[0], 55));
                    break;
                } else {
                    nativeView = getMsgViewByOpentype(app, adInfo, item);
                    break;
                }
            case 1:
                nativeView = new SplashAdView(app, item);
                break;
            case 2:
                nativeView = getMsgViewByOpentype(app, adInfo, item);
                // A null view counts as success only when the type equals this string; any other
                // null result falls through to the failure handling below.
                if (nativeView == null && StringDecoder.decryptString(new byte[0], 198).equals(adInfo.getType())) {
                    return true;
                }
                break;
            default:
                adInfo.recordLog(StringDecoder.decryptString(new byte[0], 19), StringDecoder2.decode(new byte[0], 207) + adJsonParam);
                LogUtils.printDebug(this.TAG, StringDecoder.decryptString(new byte[0], 140) + adJsonParam);
                removeNativeData(adInfo.getId());
                return false;
        }
        // Removing the AdHost here matters because putNativeData ignores ids that are already
        // present, so a retry for this id can register again.
        if (nativeView == null) {
            adInfo.recordLog(StringDecoder2.decode(new byte[0], 53), StringDecoder.decryptString(new byte[0], 14));
            LogUtils.printDebug(this.TAG, StringDecoder.decryptString(new byte[0], 176));
            removeNativeData(adInfo.getId());
            return false;
        }
        AdContainer viewToShow = nativeView;
        // show runs on the main handler 200 ms later, after this method has returned true, so true
        // means scheduled rather than displayed.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.this.show(adInfo, adListener, viewToShow);
            }
        }, 200L);
        return true;
    }

    /**
     * Only eventType 1 is forwarded, as a click; other types, and ids with no stored view, do
     * nothing.
     */
    public void eventCallBack(int adId, int eventType, Object customData) {
        AdContainer adView = this.nativeViewArray.get(adId);
        if (eventType == 1 && adView != null) {
            adView.onClick();
        }
    }

    /**
     * Negative ids return null without a lookup, matching putBaseNativeView, which never stores
     * them.
     */
    public AdContainer getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            return this.nativeViewArray.get(adId);
        }
        return null;
    }

    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            return this.nativeDataArray.get(adId);
        }
        return null;
    }

    /**
     * Unlike dispatchNativeAd, shows at once on the calling thread with no delay. A host that is
     * not an AdItemView throws ClassCastException, which is caught and reported as false.
     */
    public boolean openEmbeddedAd(AdHost adHost, AdCallback adListener) {
        try {
            AdRequest info = adHost.getSlot();
            NativeAdView adBannerView = new NativeAdView(AdSdkCore.sharedInstance().getApplication(), (AdItemView) adHost);
            show(info, adListener, adBannerView);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int adId, AdContainer adView) {
        if (adId >= 0) {
            this.nativeViewArray.put(adId, adView);
        }
    }

    /**
     * The first registration for an id wins; a later put with the same id is ignored until
     * removeNativeData runs. A value that is not an AdHost throws ClassCastException.
     */
    public void putNativeData(int adId, Object adLoader) {
        if (adId >= 0 && this.nativeDataArray.get(adId) == null) {
            this.nativeDataArray.put(adId, (AdHost) adLoader);
        }
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            this.nativeViewArray.remove(adId);
        }
    }

    /**
     * An id that is absent, negative ones included, is only logged; the size is logged before and
     * after a removal.
     */
    public void removeNativeData(int adId) {
        LogUtils.debug(this.TAG, StringDecoder.decryptString(new byte[0], 3));
        if (this.nativeDataArray.get(adId) != null) {
            LogUtils.debug(this.TAG, StringDecoder.decryptString(new byte[0], 97) + adId + StringDecoder2.decode(new byte[0], 145) + this.nativeDataArray.size());
            this.nativeDataArray.remove(adId);
            LogUtils.debug(this.TAG, StringDecoder2.decode(new byte[0], 140) + this.nativeDataArray.size());
            return;
        }
        LogUtils.debug(this.TAG, StringDecoder.decryptString(new byte[0], 41) + adId);
    }

    /**
     * Destroys the current splash before building the new one, so at most one splash is referenced
     * here. The new view is stored before show runs, so the close listener can clear it.
     */
    public void showNatSplash(AdHost adLoader) {
        SplashAdView v = this.nativeSplashView;
        if (v != null) {
            v.destroy();
        }
        final AdRequest adInfo = adLoader.getSlot();
        this.nativeSplashView = new SplashAdView(AdSdkCore.sharedInstance().getApplication(), (AdItemView) adLoader);
        final AdContainer nbv = this.nativeSplashView;
        final AdCallback mixAdListener = AdManager3.sharedInstance().createAdListener(adInfo);
        show(adInfo, mixAdListener, nbv);
    }
}
