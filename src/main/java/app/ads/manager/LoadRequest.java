package app.ads.manager;

/** A request to start a plugin's ad source: names the plugin (AdManager3.requestAd). */
public class LoadRequest {
    private final String secondary;

    public LoadRequest(String pluginName) {
        this.secondary = pluginName;
    }

    /** The plugin's name. */
    public String getSecondary() {
        return secondary;
    }
}
