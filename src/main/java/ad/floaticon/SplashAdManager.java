package ad.floaticon;

import app.ads.core2.AdHost;
import app.ads.manager.AdBridge;
import app.ads.manager.AdCallback;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;

/** Native splash ads: a native ad, loaded like the others, shown as the app's native splash view. */
public class SplashAdManager extends NativeAdManager {

    public void loadMsg(AdRequest slot) {
        loadAD(slot);
    }

    public void openSplash(AdRequest slot, AdCallback adCallback) {
        AdHost host = AdManager3.sharedInstance().toAdHost(slot);
        if (host == null || AdBridge.getInstance().delegate == null) {
            slot.onShowFailed("", "no native splash loaded for " + slot.getAdKey());
            return;
        }
        AdBridge.getInstance().delegate.showNatSplash(host);
    }
}
