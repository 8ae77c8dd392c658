/*
 * Adapts the AnalyticsBase callbacks to the static Umeng MobclickAgent, UMGameAgent and
 * UMConfigure APIs. applicationOnCreate pre-initializes Umeng with a manifest meta-data value.
 * init sets the inited flag, which gates only the activity resume, pause and destroy calls; page,
 * profile, level, item and pay calls go straight through. Pay sources are remapped by
 * convertPayType before they reach UMGameAgent. The three event overloads all funnel into the map
 * version, which merges base parameters, may turn one string parameter into an integer, and sends
 * null attributes when the map ends up empty.
 */
package com.sdk.impl.umeng;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;
import adapter.analytics.AnalyticsBase;
import app.analytics.event.EventTracker;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MetaDataReader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalyticsAdapter extends AnalyticsBase {
    public static final String TAG = null;
    /**
     * Set only by init and never cleared; while it is false, resume, pause and destroy reporting
     * is skipped.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Passes the manifest meta-data value stored under a decoded key, plus the operator cached
        // by DeviceInfoHelper, as the second and third preInit arguments.
        UMConfigure.preInit(app, MetaDataReader.getMetaData(app, StringDecoder2.decode(new byte[]{}, 242)), DeviceInfoHelper.getCachedOperator());
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void onResume(Activity act) {
        if (this.inited) {
            MobclickAgent.onResume(act);
        }
    }

    @Override
    public void onPause(Activity act) {
        if (this.inited) {
            MobclickAgent.onPause(act);
        }
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void onDestroy(Activity act) {
        // Reported only after init, and an activity destroy is sent as onKillProcess.
        if (this.inited) {
            MobclickAgent.onKillProcess(act);
        }
    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public boolean init(Context app) {
        // EventTracker.init runs only on the first call; later calls just set the flag again and
        // still return true.
        if (!this.inited) {
            EventTracker.init(app);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String extra) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String extra) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(String item, int amount, double price, int trigger) {
        UMGameAgent.bonus(item, amount, price, trigger);
    }

    @Override
    public void bonus(double amount, int trigger) {
        UMGameAgent.bonus(amount, trigger);
    }

    @Override
    public void pay(double cash, double coin, int source) {
        // Only the source is remapped; cash and coin pass through unchanged.
        UMGameAgent.pay(cash, coin, convertPayType(source));
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
        UMGameAgent.pay(cash, item, amount, price, convertPayType(source));
    }

    // Shifts 1..29 up by 20 and 100..149 down by 50; anything else, or a result outside 1..99, becomes 1.
    private static int convertPayType(int payType) {
        if (payType >= 1 && payType <= 29) {
            payType += 20;
        } else if (payType >= 100 && payType < 150) {
            // For example, 120 becomes 70 and 149 becomes 99, the top of the allowed range, while
            // 5 becomes 25.
            payType += 50 - 100;
        } else {
            payType = 1;
        }
        return (payType <= 0 || payType >= 100) ? 1 : payType;
    }

    @Override
    public void event(Context activity, String umengEvent) {
        // Delegates with a null map, so every attribute sent comes from what buildBaseParams
        // returns for null.
        event(activity, umengEvent, (HashMap) null);
    }

    @Override
    public void event(Context activity, String umengEvent, String label) {
        // The label is stored with the event name itself as its key.
        HashMap<String, String> params = new HashMap();
        params.put(umengEvent, label);
        event(activity, umengEvent, params);
    }

    @Override
    public void event(Context activity, String umengEvent, HashMap<String, String> params) {
        // Every attribute sent below comes from this merged map, not directly from params.
        HashMap extParams = EventTracker.buildBaseParams(params);
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 62) + umengEvent + StringDecoder.decryptString(new byte[]{}, 89) + extParams);
        // Only for one decoded event name carrying a decoded key is a string value converted to an
        // integer entry; it is read, removed and stored under keys that are decoded separately.
        if (TextUtils.equals(umengEvent, StringDecoder2.decode(new byte[]{}, 19)) && extParams.containsKey(StringDecoder.decryptString(new byte[]{}, 235))) {
            // If the value is missing, not a String or not numeric, the catch absorbs the error. A
            // parse failure happens after the remove, so that entry is gone and no integer is
            // added.
            try {
                String levelstr = (String) extParams.get(StringDecoder.decryptString(new byte[]{}, 34));
                extParams.remove(StringDecoder.decryptString(new byte[]{}, 42));
                extParams.put(StringDecoder2.decode(new byte[]{}, 228), Integer.parseInt(levelstr));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty map is sent as null attributes rather than as an empty map.
        if (extParams.size() == 0) {
            MobclickAgent.onEventObject(activity, umengEvent, null);
        } else {
            MobclickAgent.onEventObject(activity, umengEvent, extParams);
        }
    }

    @Override
    public void eventValue(Context activity, String umengEvent, HashMap<String, String> attrs, int duration) {
        // The attrs go to Umeng as given, without the base parameters that event adds.
        MobclickAgent.onEventValue(activity, umengEvent, attrs, duration);
    }

    @Override
    public void setFirstLaunchEvent(Context ctx, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(ctx, list);
    }

    /**
     * Returns a two-slot array of device id and MAC. Both slots stay null when context is null,
     * and an exception skips the remaining lookup, so the id can be set while the MAC stays null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
