package com.vivo.mobilead.util.clickevent;

import android.app.Activity;

import com.vivo.ad.model.AdInfo;

import java.util.Map;
import java.util.WeakHashMap;

/** Keeps, per clicked ad, the listener of what follows its click. */
public class ClickEventDispatcher {
    private static final Map<AdInfo, ClickEventListener> LISTENERS = new WeakHashMap<>();

    public static synchronized void register(AdInfo adInfo, ClickEventListener listener) {
        LISTENERS.put(adInfo, listener);
    }

    public static synchronized void unregister(AdInfo adInfo) {
        LISTENERS.remove(adInfo);
    }

    /** An event of the ad shown on the activity: once the activity is finishing, the ad's listener is dropped. */
    public static void dispatch(ClickEvent event, AdInfo adInfo, Activity activity) {
        if (activity.isFinishing()) {
            unregister(adInfo);
        }
    }
}
