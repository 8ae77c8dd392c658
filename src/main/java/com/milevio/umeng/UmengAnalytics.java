package com.milevio.umeng;

import app.strings.StringDecoder;
import app.common.util.text.strings.TextDecoder;
import analytics.api.AnalyticsProvider;
import app.asset.crypto.LogUtils;
import app.analytics.event.EventTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UmengAnalytics extends AnalyticsProvider {

    private static final String placeholderKey = null;

    @Override
    public boolean init(Context context) {
        LogUtils.printDebug(TextDecoder.decode(new byte[]{}, 13), TextDecoder.decode(new byte[]{}, 123));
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
        String tag = TextDecoder.decode(new byte[]{}, 137);
        LogUtils.printDebug(tag, TextDecoder.decode(new byte[]{}, 239) + eventPoint);

        HashMap<String, Object> accFields = new HashMap<String, Object>();
        String feeNum = "";

        if (eventPoint.equals(TextDecoder.decode(new byte[]{}, 86))) {
            feeNum = TextDecoder.decode(new byte[]{}, 108);
        } else if (eventPoint.equals(StringDecoder.decode(new byte[]{}, 182))) {
            feeNum = TextDecoder.decode(new byte[]{}, 207);
        } else if (eventPoint.equals(StringDecoder.decode(new byte[]{}, 116))) {
            feeNum = TextDecoder.decode(new byte[]{}, 165);
        } else if (eventPoint.equals(StringDecoder.decode(new byte[]{}, 183))) {
            feeNum = TextDecoder.decode(new byte[]{}, 199);
        } else if (eventPoint.equals(TextDecoder.decode(new byte[]{}, 113))) {
            feeNum = TextDecoder.decode(new byte[]{}, 232);
        } else if (eventPoint.equals(StringDecoder.decode(new byte[]{}, 225))) {
            feeNum = TextDecoder.decode(new byte[]{}, 187);
        }

        for (String key : params.keySet()) {
            if (StringDecoder.decode(new byte[]{}, 136).equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (key.contains(TextDecoder.decode(new byte[]{}, 193)) && !TextUtils.isEmpty(value)) {
                try {
                    accFields.put(key, Integer.valueOf(value));
                    continue;
                } catch (Exception e) {
                }
            }
            accFields.put(key, value);
        }

        accFields.put(TextDecoder.decode(new byte[]{}, 9), DeviceInfoHelper.getCachedId());
        accFields.put(TextDecoder.decode(new byte[]{}, 101), DeviceInfoHelper.getAndroidId());

        accFields.put(TextDecoder.decode(new byte[]{}, 237), DeviceInfoHelper.getDeviceHash());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredId())) {
            accFields.put(TextDecoder.decode(new byte[]{}, 202), DeviceInfoHelper.getStoredId());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredTag())) {
            accFields.put(StringDecoder.decode(new byte[]{}, 182), DeviceInfoHelper.getStoredTag());
        }

        LogUtils.printDebug(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 112) + eventPoint
                + TextDecoder.decode(new byte[]{}, 92) + feeNum + TextDecoder.decode(new byte[]{}, 10) + accFields.toString());
        HashMap m = EventTracker.buildEventParams(accFields);

        if (feeNum.length() > 0) {
            if (eventPoint.equals(StringDecoder.decode(new byte[]{}, 238))
                    || eventPoint.equals(TextDecoder.decode(new byte[]{}, 143))
                    || eventPoint.equals(StringDecoder.decode(new byte[]{}, 132))) {
                MobclickAgent.onEventObject(context,
                        TextDecoder.decode(new byte[]{}, 234) + params.get(StringDecoder.decode(new byte[]{}, 192))
                                + TextDecoder.decode(new byte[]{}, 141) + feeNum,
                        m);
            }

            String classify = params.get(TextDecoder.decode(new byte[]{}, 38));
            if (feeNum.contains(TextDecoder.decode(new byte[]{}, 52))) {
                classify = TextDecoder.decode(new byte[]{}, 25);
            }
            MobclickAgent.onEventObject(context,
                    TextDecoder.decode(new byte[]{}, 211) + params.get(StringDecoder.decode(new byte[]{}, 43))
                            + TextDecoder.decode(new byte[]{}, 8) + classify + TextDecoder.decode(new byte[]{}, 42) + feeNum,
                    m);

        } else {
            MobclickAgent.onEventObject(context, eventPoint, m);
        }
    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }
}
