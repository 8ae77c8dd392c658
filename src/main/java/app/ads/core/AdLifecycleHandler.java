package app.ads.core;

import app.ads.manager.AdRequest;
import app.sdk.ads.core.AdHandler;

/** A plugin's native (message) ad agent. */
public abstract class AdLifecycleHandler extends AdHandler {
    public abstract void loadFeed(AdRequest request);

    public abstract void loadTemplate(AdRequest request);

    public abstract void loadStream(AdRequest request);

    public abstract void loadExpress(AdRequest request);
}
