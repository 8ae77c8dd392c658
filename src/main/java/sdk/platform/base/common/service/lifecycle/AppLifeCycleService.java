package sdk.platform.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The application- and activity-level hooks a module receives from the start. */
public interface AppLifeCycleService {
    void prepare();

    void init(Context context);

    void onActivityCreate(Activity a);

    void onActivityPause(Activity a);

    void onActivityResume(Activity a);

    void onAttachBaseContext(Application app, Context base);

    void onApplicationCreate(Application app);
}
