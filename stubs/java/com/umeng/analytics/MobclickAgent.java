/* Stand-in for a third-party analytics SDK's event entry (not on Maven Central): it keeps each event it is given
 * in memory, in order, and sends nothing anywhere. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** The events given so far, each as "name" or "name params". */
    public static List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        EVENTS.add(params == null ? eventId : eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        EVENTS.add(eventId + " " + params + " " + value);
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
    }
}
