package com.vivo.unionsdk;

import android.content.Intent;

/** Whether an activity is the game's launcher activity. */
public class ActivityChecker {
    public static boolean isMainActivity(String className) {
        if (ContextHolder.context == null || className == null) {
            return false;
        }
        Intent launch = ContextHolder.context.getPackageManager()
                .getLaunchIntentForPackage(ContextHolder.context.getPackageName());
        return launch != null && launch.getComponent() != null && className.equals(launch.getComponent().getClassName());
    }
}
