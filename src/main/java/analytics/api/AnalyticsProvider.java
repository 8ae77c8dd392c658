package analytics.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/** A plugin of PluginManager: an analytics SDK's events, pays and activity events. */
public abstract class AnalyticsProvider {
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String label);

    public abstract void event(Context context, String eventName, HashMap<String, String> values);

    public abstract void pay(double price, double number, int payChannel);

    public abstract void pay(double price, String productName, int number, double pay, int payChannel);

    public void trackEvent(Context context, String eventName, HashMap<String, String> values) {
    }
}
