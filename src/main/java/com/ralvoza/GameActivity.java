/*
 * Hosts the Cocos2d-x game surface and carries SDK results from Java into the game's native code.
 * Results arrive as EventBus posts on the main thread (event and adevent). They are turned into
 * strings and handed to native static callbacks on the GL thread through
 * Cocos2dxHelper.runOnGLThread. Lifecycle callbacks are forwarded to an ActivityLifecycleTracker,
 * which also supplies the Lifecycle this activity reports. onCreate must run initSdk before key
 * events, onPause or onResume touch sdkManager, and a static payList holds pay result strings that
 * GetPayList joins and ClearPayList prunes.
 */
package com.ralvoza;

import app.asset.crypto.LogUtils;
import app.cdkey.ActivityLifecycleTracker;
import app.cdkey.AppState;
import app.cdkey.CouponInfo;
import app.cdkey.MessageArgs;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameActivity extends Cocos2dxActivity implements LifecycleOwner, IStart {

    /**
     * Static, so every instance and the static accessors share one list. Entries are added only by
     * the first matching branch of PayResultCallCocos2dx.
     */
    public static ArrayList<String> payList =new ArrayList<String>();

    /**
     * Stays null until initSdk runs in onCreate. The key and pause/resume overrides dereference
     * it, so they depend on onCreate having run first.
     */
    public AppState sdkManager;
    /**
     * Built by the field initializer so it exists before onCreate, because getLifecycle, and so
     * initSdk's addObserver, read its lifecycle.
     */
    public ActivityLifecycleTracker activityDelegate = new ActivityLifecycleTracker(this);
    /**
     * Removes at most one entry: the first whose text contains the decimal form of order anywhere
     * as a substring. For example, with entries starting "12" and then "1", ClearPayList(1)
     * removes the "12" entry because it comes first. The break after remove also stops the loop
     * from skipping the element that shifts into index i.
     */
    public static void ClearPayList(int order)
    {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).contains("" + order)) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Returns "" for an empty list. Otherwise it joins the entries in insertion order with a
     * separator between them and none after the last, so a single entry comes back unchanged.
     */
    public static String GetPayList()
    {
        if (payList.size()<1)
            return "";
        StringBuilder m = new StringBuilder("" + payList.get(0));
        for (int i = 1; i < payList.size(); i++) {
            m.append(StringDecoder2.decode(new byte[]{}, 240));
            m.append(payList.get(i));
        }
        return m.toString();
    }


    public void loginResultCallCreator(boolean success) {
    }

    public void requestIntegralDataCallCreator(String code, String data) {
    }

    public void requestInviteInfoCallCreator(int minuteNum, String condition,
                                             String extData) {
    }

    public void requestNetCashInfoCallCreator(int code, String message,
                                              String extData) {
    }

    public void requestGameParamCallCreator(String extData, int day) {
    }

    public void requestHbGroupInfoCallCreator(int code, String message, String
            extData) {
    }

    public void requestCashInfoCallCreator(int code, int sync, String condition) {
    }

    public void getUserInfoResultCallCreator(boolean success, String status) {
    }

    /**
     * Appends one of two suffixes to status depending on success, logs the result, then hands it
     * to GetUserInfoCallBack on the GL thread.
     */
    public void getUserInfoResultCallCocos2dx(boolean success, String status) {
        status += success ? StringDecoder2.decode(new byte[]{},8) : StringDecoder2.decode(new byte[]{},17);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{},224), StringDecoder2.decode(new byte[]{},191) + status);
        // status is reassigned above, so the anonymous Runnable needs this final copy to capture
        // it.
        final String param = status;
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                GetUserInfoCallBack(param);
            }

        });
    }

    /**
     * 支付结果回调
     */
    public void PayResultCallCocos2dx(final String text, final int status, final String extend) {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{},12), StringDecoder2.decode(new byte[]{},199) + text + StringDecoder2.decode(new byte[]{},204) + status + StringDecoder2.decode(new byte[]{},73) + extend);
        // This default goes to the game unchanged when text matches none of the three cases, and
        // it carries neither status nor extend. text must be non-null or equals throws.
        String res = StringDecoder.decryptString(new byte[]{},190);
        if (text.equals(StringDecoder.decryptString(new byte[]{},138))) {
            res =status + StringDecoder.decryptString(new byte[]{},159) + extend;
            // Only this kind of result is queued, so only these show up later in GetPayList until
            // ClearPayList removes them.
            payList.add(res);
        }
        else if (text.equals(StringDecoder.decryptString(new byte[]{},182))) {
            // This branch and the next differ from the first only in the separator and in not
            // being queued.
            res =status + StringDecoder2.decode(new byte[]{},158) + extend;
        }
        else if (text.equals(StringDecoder.decryptString(new byte[]{},234))) {
            res =status + StringDecoder2.decode(new byte[]{},151) + extend;
        }
        final String param = res;
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                PayCheckCallBack(param);
            }

        });
    }

    public void loginResultCallCocos2dx(final boolean success) {
        String res = success ? StringDecoder2.decode(new byte[]{},199) : StringDecoder2.decode(new byte[]{},206);
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                LoginCallBack(res);
            }
        });
    }

    public void requestCDKeyCallCocos2dx(final String code, final String message, final String extData) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // The concatenation runs on the GL thread, inside the Runnable, using the captured
                // final parameters.
                CDKeyCallBack(code +StringDecoder.decryptString(new byte[]{},144) + message +StringDecoder.decryptString(new byte[]{},136) +extData);
            }
        });
    }

    public void AdClickedCall(String key)
    {

    }
    /**
     * 广告激励回调
     */
    public void AdResultCall(boolean isCountDown, CouponInfo couponInto) {
        // The format string must consume its seven arguments in this order: code, isCountDown,
        // amount, name, expiry, description, remark. Formatting happens on the calling thread
        // before the hand-off.
        final String message = String.format(StringDecoder2.decode(new byte[]{},198),
                couponInto.getCode(),
                isCountDown,
                couponInto.getAmount(),
                couponInto.getName(),
                couponInto.getExpiry(),
                couponInto.getDescription(),
                couponInto.getRemark());
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                VideoCallBack(message);
            }
        });
    }

    /**
     * These are implemented in the game's native library. Each caller in this class posts to them
     * through runOnGLThread rather than calling them directly.
     */
    public native static void VideoCallBack(String message);

    public native static void GetUserInfoCallBack(String message);

    public native static void PayCheckCallBack(String message);

    public native static void LoginCallBack(String message);

    public native static void CDKeyCallBack(String message);

    /**
     * These thin wrappers delegate to the AppState singleton and let its reflection exceptions
     * propagate to the caller.
     */
    public static boolean hasCutout() throws IllegalAccessException, InvocationTargetException {
        return AppState.getInstance().checkHasCutout();
    }

    public static String getScreenSafeRect2() throws IllegalAccessException, InvocationTargetException {
        return AppState.getInstance().getScreenSafeRect();
    }

    public String getTasksActivity()
    {
        return AppState.getInstance().getTasksActvitys();
    }

    /**
     * 初始化SDK
     */
    public void initSdk() {
        // Stores the singleton, gives it this activity as context, and registers it as an observer
        // on the tracker's lifecycle so it receives the same lifecycle events.
        this.sdkManager = AppState.getInstance();
        sdkManager.initContext(this);
        getLifecycle().addObserver(sdkManager);
    }

    public boolean redeemEnable() {
        return AppState.getInstance().redeemEnable();
    }

    public void openIntegralActivity() {
        AppState.getInstance().openIntegralActivity();
    }

    /**
     * 上传任务数据
     */
    public void reportIntegral(String activityId) {
       AppState.getInstance().reportIntegral(activityId);
    }


    /**
     * 获取任务数据
     */
    public void getIntegralData() {
       AppState.getInstance().getIntegralData();
    }

    /**
     * 获取游戏中音乐的音量
     */
    public int getMusicVolume() {
        return AppState.getInstance().getMusicVolume();
    }


    public String getWifiSSID()
    {
        return AppState.getInstance().getWifiSSID();
    }
    //----------------------------------------------------------------------------
    // 生命周期 回调方法直接跳转传递到sdk 中去处理
    //----------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(CouponInfo code) {
        // A null post is ignored rather than dereferenced.
        if (code==null)
        {
            return;
        }
        String key = code.getCode();
        String type = code.getType();
        int resultCode = code.getKind();
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{},222), StringDecoder2.decode(new byte[]{},93) +code.getValue() +StringDecoder.decryptString(new byte[]{},52) +key);
        // A value of 0 reports a click. A value of 3 with a non-excluded type reports a reward
        // result, where kind 0 maps to isCountDown true. Any other value is ignored. When the
        // value is 3, type must be non-null.
        if(code.getValue()==0)
        {
            AdClickedCall(key);
        }
        else if (code.getValue() == 3 && !type.equals(StringDecoder2.decode(new byte[]{},130))) {
            if (resultCode == 0) {
                AdResultCall(true, code);
            } else {
                AdResultCall(false, code);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageArgs msg) {
        if (msg == null)
            return;
        Object[] args = msg.getArgs();
        // Dispatches on the message id, and each case casts args by position, so a sender must
        // post the matching types and count. Ids 1 and 2 share one handler, where return and break
        // behave the same. Unlisted ids are ignored.
        switch (msg.getMessageId()) {
            case 0:
                this.loginResultCallCocos2dx((boolean) args[0]);
                break;
            case 1:
            case 2:
                getUserInfoResultCallCocos2dx((boolean) args[0], (String) args[1]);
                return;
            case 14:
                this.requestCDKeyCallCocos2dx((String) args[0], (String) args[1], (String) args[2]);
                break;
            case 11:
                this.PayResultCallCocos2dx((String) args[0], (int) args[1], (String) args[2]);
                break;
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus before initSdk, and initSdk runs before the tracker's onCreate,
        // so sdkManager is set for anything the tracker triggers.
        EventBus.getDefault().register(this);
        initSdk();
        activityDelegate.onCreate(savedInstanceState, this);


    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While keys are disabled this returns false without calling super, so the event is
        // neither consumed nor passed to the game.
        if(!sdkManager.getKeyEnable())
            return false;
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(!sdkManager.getKeyEnable())
            return false;
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        activityDelegate.maybeShowAd(hasFocus);
    }

    @Override
    public void onStart() {
        super.onStart();
        activityDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        activityDelegate.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are disabled as soon as the activity pauses. onResume restores them from
        // sdkManager.isKey() with the 600L argument.
        sdkManager.setKeyEnable(false,0L);
        activityDelegate.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sdkManager.setKeyEnable(sdkManager.isKey(),600L);
        activityDelegate.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a destroyed instance receives no further posts.
        EventBus.getDefault().unregister(this);
        activityDelegate.onDestroy();
        if (!isTaskRoot()) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityDelegate.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        activityDelegate.onNewIntent(this, intent);
    }


    @Override
    @NonNull
    public Lifecycle getLifecycle()
    {
        // Overridden so that observers, including sdkManager, follow the tracker's lifecycle
        // rather than the base activity's.
        return activityDelegate.getLifecycle();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling, such as finishing the activity, never
        // runs. The tracker's onRestart is called instead.
        activityDelegate.onRestart();
    }
}
