/*
 * Forwards each application and activity lifecycle callback from the LifecycleCallbacks2 contract
 * to the PluginManager singleton, one call per callback. The manager therefore sees application
 * attach and create, and each activity's create, resume, pause and destroy, in the order the host
 * delivers them.
 */
package analytics.api;

import app.registry.lifecycle.LifecycleCallbacks2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * It keeps no state of its own; every callback only looks up PluginManager and delegates to it.
 */
@ServiceImpl
public class AppLifecycleAdapter implements LifecycleCallbacks2 {

    @Override
    public void init(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        // warmUp only calls getInstance, so the singleton gets built ahead of use without running
        // init.
        PluginManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PluginManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        PluginManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreated(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

}
