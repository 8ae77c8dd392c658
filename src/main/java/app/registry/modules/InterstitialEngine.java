package app.registry.modules;

/** The interstitial rule engine in ServiceLocator.urlBuilder, under both names its callers use. */
public interface InterstitialEngine extends sdk.ads.core.support.service.engine.InterstitialEngine {
    void cancel();
}
