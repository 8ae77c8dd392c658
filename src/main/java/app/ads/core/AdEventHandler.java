package app.ads.core;

import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;
import app.sdk.ads.core.AdHandler;

/** A plugin's banner agent. */
public abstract class AdEventHandler extends AdHandler {
    public abstract void onShow(AdRequest request);

    public abstract void onFail(AdRequest request, AdCallback callback);
}
