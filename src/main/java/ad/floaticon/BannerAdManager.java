package ad.floaticon;

import app.ads.core2.AdHost;
import app.ads.manager.AdBridge;
import app.ads.manager.AdCallback;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;

/** Banner ads: a native ad, loaded like the others, shown as the embedded banner view. */
public class BannerAdManager extends NativeAdManager {

    public void loadBanner(AdRequest slot) {
        loadAD(slot);
    }

    public void openBanner(AdRequest slot, AdCallback adCallback) {
        AdHost host = AdManager3.sharedInstance().toAdHost(slot);
        if (host == null || !AdManager3.sharedInstance().tryLoadAd(host, adCallback)) {
            slot.onShowFailed("", "no banner loaded for " + slot.getAdKey());
        }
    }

    public void closeBanner(AdRequest slot) {
        AdBridge.getInstance().closeNativeAdById(slot.getId());
    }
}
