package app.sdk.ads.core;

import app.ads.manager.LoadRequest;

/** A plugin's start-up agent: while it is pending the plugin's loads wait for it. */
public abstract class AdRequest {
    public boolean pending;

    public abstract void dispatch(LoadRequest request, Listener listener);

    public interface Listener {
    }
}
