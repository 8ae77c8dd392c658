package ad.floaticon;

import app.ads.manager.AdBridge;
import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;

/** Interstitial ads: a native ad, loaded like the others, shown in the view its type and style choose. */
public class InterstitialAdManager extends NativeAdManager {

    public void loadInterstitialAd(AdRequest slot) {
        loadAD(slot);
    }

    public void showAd(AdRequest slot, AdCallback adCallback) {
        // the delegate's own answer: AdBridge.dispatchNativeAd reports false whatever happened
        AdBridge bridge = AdBridge.getInstance();
        if (bridge.delegate == null || !bridge.delegate.dispatchNativeAd(slot, adCallback)) {
            slot.onShowFailed("", "no interstitial loaded for " + slot.getAdKey());
        }
    }

    public void destroyAd(AdRequest slot) {
        AdBridge.getInstance().closeNativeAdById(slot.getId());
    }

    public void removeAd(AdRequest slot) {
        clearTimeOutAd(slot);
    }
}
