/* Stand-in for a third-party attribution SDK (not on Maven Central): it keeps the events and payments it is given
 * in memory and has no server, so it assigns no device id ("") and never answers an attribution query. */
package com.reyun.tracking.sdk;

import android.content.Context;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Tracking {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static IAttributionQueryListener attributionListener;

    private Tracking() {
    }

    public static String getDeviceId() {
        return "";
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        EVENTS.add("payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void setEvent(String name, Map<String, String> params) {
        EVENTS.add(name + " " + params);
    }

    public static void exitSdk() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void preInit(Context context, String channel) {
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channel) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }
}
