package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import java.util.Map;

/** A page of the SDK: it runs inside the host PageActivity, which hands it the activity's events. */
public abstract class BaseActivityDelegate {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected String callingPackage;

    public BaseActivityDelegate(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.callingPackage = activity.getCallingPackage() != null ? activity.getCallingPackage() : activity.getPackageName();
    }

    public void onCreate() {
        if (getPageType() == 0) {
            forcePortrait();
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Whether the page has taken the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void finish() {
        activity.finish();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void forcePortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 0 a full page, 1 a dialog over the game. */
    public int getPageType() {
        return 0;
    }
}
