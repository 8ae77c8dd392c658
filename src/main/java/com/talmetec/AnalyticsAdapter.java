/*
 * Adapts the AnalyticsBase callbacks onto the ReportManager singleton. Lifecycle hooks, level
 * progress, user id and common parameters are forwarded directly. Named events pass through a
 * chain of overloads: the one-string form supplies an empty op, the op form builds a string map,
 * and the map form copies that map into an Object map and reports it through the static
 * trackEvents. Many callbacks, such as the pay, buy and profile ones, have empty bodies.
 */
package com.talmetec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.asset.crypto.LogUtils;
import adapter.analytics.AnalyticsBase;
import app.config.remote.ReportManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsBase {

    /**
     * Synchronized on the class object, so reports from all instances and threads go through this
     * method one at a time.
     */
    public synchronized static void trackEvents(String eventName, Map<String, Object> properties) {
        ReportManager.getInstance().report(eventName, properties);
    }

    @Override
    public boolean init(Context context) {
        // Always returns true, whatever ReportManager's init does, unless that call throws.
        ReportManager.getInstance().init(context);
        return true;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        ReportManager.getInstance().initWithApplication(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        ReportManager.getInstance().saveFirstLaunchTime();
    }

    @Override
    public void onResume(Activity activity) {
        ReportManager.getInstance().onActivityCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ReportManager.getInstance().onActivityPause(activity);
    }

    @Override
    public void setDebugMode(boolean debug) {
        // no-op
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        // no-op
    }

    @Override
    public void event(Context context, String event) {
        // Passes an empty op, so the next overload adds no property and reports the event with an
        // empty map.
        event(context, event, "");
    }

    @Override
    public void event(Context context, String event, String op) {
        try {
            HashMap<String, String> properties = new HashMap<>();
            // A null or empty op leaves the map empty. Otherwise the event name itself becomes the
            // key; for example, event(ctx, "shop", "open") reports "shop" with {shop=open}.
            if (!TextUtils.isEmpty(op)) {
                properties.put(event, op);
            }
            event(context, event, properties);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> properties, int value) {
        // no-op
    }

    @Override
    public synchronized void event(Context context, String event, HashMap<String, String> properties) {
        try {
            HashMap<String, Object> eventMap = new HashMap<>();
            // Copies into a String-to-Object map because that is the type trackEvents accepts. A
            // null properties map throws here and is handled by the catch below.
            eventMap.putAll(properties);
            trackEvents(event, eventMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // After printing the stack trace, this also logs the throwable through LogUtils, with
            // a tag and a message prefix produced by the two string decoders.
            LogUtils.debug(StringDecoder2.decode(new byte[0], 160), StringDecoder.decryptString(new byte[0], 98) + throwable);
        }
    }

    @Override
    public void realTimeUpload(String event, HashMap<String, Object> properties) {
        // Goes straight to ReportManager.sendEvent, skipping the trackEvents lock and the map
        // copy.
        ReportManager.getInstance().sendEvent(event, properties);
    }

    @Override
    public void crashUpload(String event, HashMap<String, Object> properties) {
        // Uses reportAndFlush instead of report, so this path asks ReportManager to both record
        // and flush the event.
        ReportManager.getInstance().reportAndFlush(event, properties);
    }

    @Override
    public void pay(double cash, double coin, int source) {
        // no-op
    }

    @Override
    public void pay(double cash, String iapId, int quantity, double virtualCurrencyAmount, int payChannel) {
        // no-op
    }

    @Override
    public void buy(String item, int quantity, double cost) {
        // no-op
    }

    @Override
    public void use(String item, int quantity, double cost) {
        // no-op
    }

    @Override
    public void bonus(String virtualCurrencyAmount, int source, double coin, int reason) {
        // no-op
    }

    @Override
    public void bonus(double gemsAmount, int stageId) {
        // no-op
    }

    @Override
    public void startLevel(String levelId) {
        // Level outcomes share reportWithParams and differ only in the first argument: 0 when
        // starting, 1 when finishing with a score, and -1 when failing with a reason. Start passes
        // an empty third argument.
        ReportManager.getInstance().reportWithParams(0, levelId, "");
    }

    @Override
    public void finishLevel(String levelId, String score) {
        ReportManager.getInstance().reportWithParams(1, levelId, score);
    }

    @Override
    public void failLevel(String levelId, String reason) {
        ReportManager.getInstance().reportWithParams(-1, levelId, reason);
    }

    @Override
    public void setPlayerLevel(int level) {
        // no-op
    }

    @Override
    public void profileSignIn(String userName) {
        // no-op
    }

    @Override
    public void profileSignIn(String type, String userName) {
        // no-op
    }

    @Override
    public void profileSignOff() {
        // no-op
    }

    @Override
    public void setAccountId(String accountId) {
        // The account id is forwarded as given, with no check for null or empty.
        ReportManager.getInstance().saveUserIdParams(accountId);
    }

    @Override
    public void onCreate(Activity activity) {
        // Activity creation only records an active time; the activity argument itself is not
        // passed on.
        ReportManager.getInstance().recordActiveTime();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // no-op
    }

    @Override
    public void onDestroy(Activity activity) {
        // Each activity's onDestroy triggers a flush, not just the last one.
        ReportManager.getInstance().flushEvents();
    }

    @Override
    public void trackCustomParameter(String value) {
        ReportManager.getInstance().setTag(value);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        ReportManager.getInstance().updateParams(map);
    }
}
