/*
 * Implements the platform's application life-cycle service by forwarding every callback to the
 * ModuleManager singleton. prepare only fetches the singleton, which creates it ahead of later
 * calls. init starts extension initialization, and the attach, create, pause and resume callbacks
 * pass their Application or Activity straight through.
 */
package app.init;

import sdk.platform.base.common.service.lifecycle.AppLifeCycleService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifeCycleServiceImpl implements AppLifeCycleService {
    @Override
    public void prepare() {
        ModuleManager.getInstance();
    }

    @Override
    public void init(Context context) {
        ModuleManager.getInstance().init();

    }

    @Override
    public void onActivityCreate(Activity a) {
        ModuleManager.getInstance().activityOnCreate(a);
    }

    @Override
    public void onActivityPause(Activity a) {
        ModuleManager.getInstance().activityOnPause(a);

    }

    @Override
    public void onActivityResume(Activity a) {
        ModuleManager.getInstance().activityOnResume(a);

    }

    @Override
    public void onAttachBaseContext(Application app, Context base) {
        // Only the Application is passed on; the base Context argument is not used here.
        ModuleManager.getInstance().applicationAttachBaseContext(app);

    }

    @Override
    public void onApplicationCreate(Application app) {
        ModuleManager.getInstance().applicationOnCreate(app);

    }
}
