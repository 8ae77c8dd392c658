package app.ads.core;

import app.ads.manager.AdRequest;
import app.sdk.ads.core.AdHandler;

/** A plugin's interstitial agent. */
public abstract class AdLoadHandler extends AdHandler {
    public abstract void onLoad(AdRequest request);

    public abstract void onShow(AdRequest request);

    public abstract void onClick(AdRequest request);

    public abstract void onClose(AdRequest request);

    public abstract void onFail(AdRequest request);
}
