package app.ads.core;

import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;
import app.sdk.ads.core.AdHandler;

/** A plugin's splash agent. */
public abstract class AdSession extends AdHandler {
    public app.sdk.ads.core.AdRequest adRequest;

    public abstract void report(String scene, String sceneId, String appCode, String unitCode);

    public abstract void attach(AdRequest request, AdCallback callback);

    public abstract void start();
}
