/*
 * Stand-in for a third-party analytics SDK's configuration entry (not on Maven Central). It keeps what
 * it is given and reports nothing anywhere; the device id it would get from its server is "" (none yet).
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static String appKey;
    private static String channel;
    private static boolean logEnabled;
    private static boolean processEvent;

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
    }

    public static void init(Context context, String key, String channelId, int deviceType, String pushSecret) {
        preInit(context, key, channelId);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    /** The SDK's server-assigned device id; the stand-in has no server, so none. */
    public static String getUmengZID(Context context) {
        return "";
    }
}
