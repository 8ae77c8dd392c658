/*
 * Receives application and activity lifecycle callbacks through IntentHandler and forwards each
 * one, with its arguments unchanged, to the AdRequest singleton. That object therefore sees every
 * event in the order the host delivers it.
 */
package app.cache.net;

import app.registry.intent.IntentHandler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class SdkLifecycleService implements IntentHandler {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdRequest.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdRequest.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdRequest.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application applicationContext, Context baseContext) {
        AdRequest.getInstance().applicationAttachBaseContext(applicationContext, baseContext);
    }

    @Override
    public void init(Context applicationContext) {
        AdRequest.getInstance().init(applicationContext);
    }

    /**
     * Only obtains the singleton, so it is built now rather than on the first real callback.
     */
    @Override
    public void warmUp() {
        AdRequest.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdRequest.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdRequest.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        AdRequest.getInstance().activityOnNewIntent(intent);
    }
}
