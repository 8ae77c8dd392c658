package ad.floaticon;

import app.ads.core2.AdHost;
import app.ads.manager.AdBridge;
import app.ads.manager.AdCallback;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;

/**
 * Reward video ads: a native video ad, loaded like the others. The reward is earned when the video plays to its end;
 * the ad's close then tells the game (AdRequest: kind 0).
 */
public class RewardAdHelper extends NativeAdManager {
    private boolean playing;

    public void loadAd(AdRequest slot) {
        loadAD(slot);
    }

    public void showRewardAd(final AdRequest slot, AdCallback adCallback) {
        AdHost host = AdManager3.sharedInstance().toAdHost(slot);
        if (host == null) {
            slot.onShowFailed("", "no reward video loaded for " + slot.getAdKey());
            return;
        }
        host.setHolder(new AdHost.AdTracker() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoAdStartPlay() {
                playing = true;
            }

            @Override
            public void onVideoAdPaused() {
            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onVideoAdError(int code, String message) {
                playing = false;
                slot.onShowFailed(String.valueOf(code), message);
            }

            @Override
            public void onVideoAdComplete() {
                playing = false;
                slot.onReward();
            }
        });
        // the delegate's own answer: AdBridge.dispatchNativeAd reports false whatever happened
        AdBridge bridge = AdBridge.getInstance();
        if (bridge.delegate == null || !bridge.delegate.dispatchNativeAd(slot, adCallback)) {
            slot.onShowFailed("", "no reward video view for " + slot.getAdKey());
        }
    }

    public void dismissAd(AdRequest slot) {
        playing = false;
        AdBridge.getInstance().closeNativeAdById(slot.getId());
    }

    public void removeAd(AdRequest slot) {
        clearTimeOutAd(slot);
    }

    /** While a reward video plays the back key stays with it. */
    public boolean isAutoPlay() {
        return playing;
    }
}
