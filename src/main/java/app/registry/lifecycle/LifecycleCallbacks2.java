package app.registry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module's application and activity events. */
public interface LifecycleCallbacks2 {
    void onApplicationAttachBaseContext(Application application, Context baseContext);

    void onApplicationCreated(Application application);

    void init(Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    void warmUp();
}
