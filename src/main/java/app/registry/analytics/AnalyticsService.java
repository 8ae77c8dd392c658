package app.registry.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics service a module registers in ServiceLocator.stringCodec / analyticsService. */
public interface AnalyticsService {
    void activityResume(Activity activity);

    void activityPause(Activity activity);

    void activityCreate(Activity activity);

    void applicationCreate(Application application);

    void attachBaseContext(Application application, Context context);

    void init(Context context);

    void ensureInstance();

    void trackEvent(Context context, String eventName, HashMap<String, String> attributes);

    void crashUpload(String eventName, HashMap<String, Object> attributes);

    default void reportEvent(Context context, String eventName, HashMap<String, String> attributes) {
        trackEvent(context, eventName, attributes);
    }

    default void reportEvent(String eventName, HashMap<String, Object> attributes) {
        crashUpload(eventName, attributes);
    }
}
