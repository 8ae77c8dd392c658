package app.ads.core;

import app.ads.manager.AdRequest;
import app.sdk.ads.core.AdHandler;

/** A plugin's reward video agent. */
public abstract class AdStateHandler extends AdHandler {
    public abstract void onLoad(AdRequest request);

    public abstract void onShow(AdRequest request);
}
