package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.PageActivity;

/** Whether an activity is one of the game's own: the SDK's page host is not tracked as the game. */
public class ActivityFilter {
    public static boolean isTrackedActivity(String className) {
        return className != null && !className.equals(PageActivity.class.getCanonicalName());
    }
}
