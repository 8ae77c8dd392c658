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
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        OrderPayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application applicationContext, Context baseContext) {
        OrderPayManager.getInstance().applicationAttachBaseContext(applicationContext, baseContext);
    }

    @Override
    public void init(Context applicationContext) {
        OrderPayManager.getInstance().init(applicationContext);
    }

    @Override
    public void warmUp() {
        OrderPayManager.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }
}
