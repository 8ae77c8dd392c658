package analytics.api;

import android.app.Application;

/** A plugin of PluginManager that only needs the application. */
public interface ApplicationInitializer {
    void init(Application application);
}
