package app.sdk.ads.core;

import app.ads.manager.AdRequest;

/** A plugin's agent for one ad format (AdSourceAdapter routes to it by ad type). */
public abstract class AdHandler {
    /** Drops the loaded ad of the given ad id. */
    public abstract void abort(String adId);

    public abstract void load(AdRequest request);
}
