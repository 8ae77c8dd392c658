/*
 * Forwards app analytics to the Umeng SDK. init logs and sets up EventTracker, the lifecycle hooks
 * and the two simpler event methods do nothing, and pay calls go straight to UMGameAgent. The
 * map-based event method does the real work. It maps the event point to a fee number by comparing
 * it with six decoded names. It copies the caller's params, skipping one key and turning
 * numeric-looking values into Integers, then adds device identifiers from DeviceInfoHelper. The
 * result is converted by EventTracker.buildEventParams and reported through MobclickAgent.
 */
package com.milevio.umeng;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import analytics.api.AnalyticsProvider;
import app.asset.crypto.LogUtils;
import app.analytics.event.EventTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UmengAnalytics extends AnalyticsProvider {

    private static final String placeholderKey = null;

    @Override
    public boolean init(Context context) {
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 123));
        // Sets up EventTracker with the context, which event later relies on through
        // buildEventParams; the method reports success unconditionally.
        EventTracker.init(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String value) {
    }

    @Override
    public void event(Context context, String eventPoint, HashMap<String, String> params) {
        String tag = StringDecoder2.decode(new byte[]{}, 137);
        LogUtils.printDebug(tag, StringDecoder2.decode(new byte[]{}, 239) + eventPoint);

        // accFields is built fresh for each call, so no fields carry over from one event to the
        // next.
        HashMap<String, Object> accFields = new HashMap<String, Object>();
        // feeNum stays empty unless the event point matches one of the decoded names below;
        // whether it is empty later decides between the plain report and the fee-point reports.
        String feeNum = "";

        // eventPoint is dereferenced here, so a null event point throws before anything is
        // reported. The first matching branch wins, and names not listed leave feeNum empty.
        if (eventPoint.equals(StringDecoder2.decode(new byte[]{}, 86))) {
            feeNum = StringDecoder2.decode(new byte[]{}, 108);
        } else if (eventPoint.equals(StringDecoder.decryptString(new byte[]{}, 182))) {
            feeNum = StringDecoder2.decode(new byte[]{}, 207);
        } else if (eventPoint.equals(StringDecoder.decryptString(new byte[]{}, 116))) {
            feeNum = StringDecoder2.decode(new byte[]{}, 165);
        } else if (eventPoint.equals(StringDecoder.decryptString(new byte[]{}, 183))) {
            feeNum = StringDecoder2.decode(new byte[]{}, 199);
        } else if (eventPoint.equals(StringDecoder2.decode(new byte[]{}, 113))) {
            feeNum = StringDecoder2.decode(new byte[]{}, 232);
        } else if (eventPoint.equals(StringDecoder.decryptString(new byte[]{}, 225))) {
            feeNum = StringDecoder2.decode(new byte[]{}, 187);
        }

        // A null params map throws NullPointerException here. One decoded key is dropped. For keys
        // containing a decoded marker with a non-empty value, the value is stored as an Integer
        // when it parses: "12" becomes 12, while "1.5" or "abc" throw, are caught, and fall
        // through to be stored as the original String.
        for (String key : params.keySet()) {
            if (StringDecoder.decryptString(new byte[]{}, 136).equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (key.contains(StringDecoder2.decode(new byte[]{}, 193)) && !TextUtils.isEmpty(value)) {
                try {
                    accFields.put(key, Integer.valueOf(value));
                    // continue skips the String put below, so a successfully parsed key keeps only
                    // its Integer value.
                    continue;
                } catch (Exception e) {
                }
            }
            accFields.put(key, value);
        }

        // Device identifiers are put after the caller's params, so a caller key equal to one of
        // these decoded names is overwritten.
        accFields.put(StringDecoder2.decode(new byte[]{}, 9), DeviceInfoHelper.getCachedId());
        accFields.put(StringDecoder2.decode(new byte[]{}, 101), DeviceInfoHelper.getAndroidId());

        accFields.put(StringDecoder2.decode(new byte[]{}, 237), DeviceInfoHelper.getDeviceHash());
        // The stored id and tag are added only when non-empty, so a missing value leaves no key at
        // all rather than an empty one.
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredId())) {
            accFields.put(StringDecoder2.decode(new byte[]{}, 202), DeviceInfoHelper.getStoredId());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredTag())) {
            accFields.put(StringDecoder.decryptString(new byte[]{}, 182), DeviceInfoHelper.getStoredTag());
        }

        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 102), StringDecoder.decryptString(new byte[]{}, 112) + eventPoint
                + StringDecoder2.decode(new byte[]{}, 92) + feeNum + StringDecoder2.decode(new byte[]{}, 10) + accFields.toString());
        // Reports use m, the converted map, rather than accFields; the debug log above shows the
        // fields before conversion.
        HashMap m = EventTracker.buildEventParams(accFields);

        // With a fee number, up to two events are sent. The first goes only for three decoded
        // event points. The second is always sent and its name is built from a decoded prefix, a
        // param value, a classify label and the fee number. Event points without a fee number are
        // reported under their own name.
        if (feeNum.length() > 0) {
            if (eventPoint.equals(StringDecoder.decryptString(new byte[]{}, 238))
                    || eventPoint.equals(StringDecoder2.decode(new byte[]{}, 143))
                    || eventPoint.equals(StringDecoder.decryptString(new byte[]{}, 132))) {
                MobclickAgent.onEventObject(context,
                        StringDecoder2.decode(new byte[]{}, 234) + params.get(StringDecoder.decryptString(new byte[]{}, 192))
                                + StringDecoder2.decode(new byte[]{}, 141) + feeNum,
                        m);
            }

            // classify defaults to a param value. If that key is missing the value is null, and
            // string concatenation then puts "null" into the event name. A fee number containing a
            // decoded marker replaces it with a fixed decoded label.
            String classify = params.get(StringDecoder2.decode(new byte[]{}, 38));
            if (feeNum.contains(StringDecoder2.decode(new byte[]{}, 52))) {
                classify = StringDecoder2.decode(new byte[]{}, 25);
            }
            MobclickAgent.onEventObject(context,
                    StringDecoder2.decode(new byte[]{}, 211) + params.get(StringDecoder.decryptString(new byte[]{}, 43))
                            + StringDecoder2.decode(new byte[]{}, 8) + classify + StringDecoder2.decode(new byte[]{}, 42) + feeNum,
                    m);

        } else {
            MobclickAgent.onEventObject(context, eventPoint, m);
        }
    }

    @Override
    public void pay(double money, double coin, int source) {
        // Passes the amounts and source through unchanged to UMGameAgent.
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }
}
