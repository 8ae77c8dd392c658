package app.registry.intent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A module's service that takes the application and activity events, activity results and new intents. */
public interface IntentHandler {
    void warmUp();

    void onApplicationAttachBaseContext(Application application, Context baseContext);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Intent intent);
}
