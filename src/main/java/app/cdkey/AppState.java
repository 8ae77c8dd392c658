package app.cdkey;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.manager.AdManager3;
import app.ads.manager.AdSourceAdapter;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.DeviceUtils;
import analytics.api.AppLifecycleAdapter;
import adapter.analytics.AnalyticsServiceImpl;
import app.cache.net.AdRequest;
import app.cache.net.PayParams;
import app.cache.net.PaySdk;
import app.cache.net.SdkLifecycleService;
import app.registry.ServiceLocator;
import app.registry.analytics.AnalyticsService;
import app.registry.intent.IntentHandler;
import app.registry.lifecycle.LifecycleCallbacks2;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.SplashManager;
import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.asset.crypto.StoreInitializer;
import app.config.remote.ReportManager;
import app.notice.dialog.NoticeDialog;
import app.permission.Callback2;
import app.permission.OverlayPermission;
import app.asset.crypto.TimeSyncHelper;
import app.http.HttpClientManager;
import app.init.LifeCycleServiceImpl;
import app.strings.StringDecoder;
import app.task.callback.login.AccountLoginListener;

import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.pay.base.AbstractPay;
import com.payment.PaymentBridge;
import com.ex.zqps.vivo.R;
import com.ralvoza.GameActivity;
import com.talrora.SurveyActivity;

import device.identity.DeviceIdProvider;

import sdk.core.SdkEntry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.lang.reflect.InvocationTargetException;

/** The program's hub: the app-level start and the members the engine calls through GameActivity. */
public class AppState implements DefaultLifecycleObserver {
    private static AppState instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private boolean initialized;
    private boolean keyEnable;
    private Runnable pendingKeyEnable;
    private final LifeCycleServiceImpl lifeCycleService = new LifeCycleServiceImpl();

    /** Settings (KvStore) the hub reads; the start command (-Dgame.settings) or a test sets them. */
    static final String REDEEM_ENABLE = "redeem_enable";
    static final String REDEEM_URL = "redeem_url";
    static final String TASK_LIST = "task_list";
    static final String TASKS_DONE = "tasks_done";
    static final String NOTICE_URL = "notice_url";
    static final int REQUEST_PRIVACY = 1;
    static final int MSG_CDKEY = 14;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** The app-level start: there is no Application class, so it runs from the start activity. */
    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
        initialized = false;
        StoreInitializer.getInstance().init(activity);
        DeviceInfoHelper.init(activity);
        AdSdkCore.sharedInstance().init(activity);
        // The privacy screen reads its permission lines, icon and orientation from the splash config.
        SplashManager.getInstance().loadConfig(activity);
        OverlayPermission.getInstance(activity.getApplicationContext());
        OverlayPermission.request(activity, REQUEST_PRIVACY, new Callback2() {
            @Override
            public void onGranted() {
                continueInit(activity);
            }

            @Override
            public void onDenied() {
                activity.finish();
            }
        });
    }

    /** The application hooks, once consent is given: the extension service, then the other areas' parts. */
    void continueInit(Activity activity) {
        DeviceIdProvider.getInstance().resolveIdentity();
        SdkEntry.init(activity);
        TimeSyncHelper.getInstance().syncTime();
        ReportManager.getInstance().initWithApplication(activity.getApplication());
        ReportManager.getInstance().init(activity.getApplicationContext());
        ReportManager.getInstance().onActivityCreate(activity);
        fetchNotices();
        lifeCycleService.prepare();
        lifeCycleService.onAttachBaseContext(activity.getApplication(), activity.getBaseContext());
        lifeCycleService.onApplicationCreate(activity.getApplication());
        lifeCycleService.init(activity);
        lifeCycleService.onActivityCreate(activity);
        // Then the pay, analytics and splash parts, the ad SDK and the app's ad layer, and the login SDK.
        startAppMisc(activity);
        AdContextManager.getInstance().init(activity.getApplication(), null, null);
        startAds(activity);
        startLogin(activity);
        initialized = true;
        if (activity instanceof GameActivity) {
            ((GameActivity) activity).activityDelegate.onStartFinished();
        }
    }

    /** The server's notices (setting NOTICE_URL), shown by NoticeDialog on the main thread. */
    private void fetchNotices() {
        String url = KvStore.getString(NOTICE_URL, "");
        if (url.isEmpty()) {
            return;
        }
        HttpClientManager.getInstance().getAsync(url, null, result -> {
            if (result.getCode() == 200) {
                MainHandler.post(() -> NoticeDialog.getInstance().handleResponse(result.getBody()));
            }
        }, "notice");
    }

    /** Settings (KvStore) of the ad SDK's splash: its app key and splash unit; a run sets them. */
    static final String AD_APP_KEY = "ad_app_key";
    static final String AD_SPLASH_ID = "ad_splash_id";

    /** The ad layer's application hooks: AdManager3 loads the ad plugins its asset config names. */
    void startAds(Activity activity) {
        AdManager3 ads = AdManager3.sharedInstance();
        ads.applicationAttachBaseContext(activity.getApplication(), activity.getBaseContext());
        ads.applicationOnCreate(activity.getApplication());
    }

    /** The splash of each ad plugin; it falls back to the app's own splash view (SplashAdLoader). */
    void showSplash() {
        for (AdSourceAdapter plugin : AdManager3.sharedInstance().plugins) {
            plugin.openSplash("", "", KvStore.getString(AD_APP_KEY, ""), KvStore.getString(AD_SPLASH_ID, ""));
        }
    }

    LifeCycleServiceImpl getLifeCycleService() {
        return lifeCycleService;
    }

    // The splash config, the two analytics hubs, and the pay hub with its result bridge to the game.
    final AnalyticsService analytics = new AnalyticsServiceImpl();
    final LifecycleCallbacks2 analyticsPlugins = new AppLifecycleAdapter();
    final IntentHandler pay = new SdkLifecycleService();

    private void startAppMisc(Activity activity) {
        Application app = activity.getApplication();
        SplashManager.getInstance().loadConfig(activity);
        SplashManager.getInstance().applyFullScreen(activity);
        RemoteConfig.load(activity);
        ServiceLocator.stringCodec = analytics;
        ServiceLocator.analyticsService = analytics;
        analytics.attachBaseContext(app, activity.getBaseContext());
        analytics.applicationCreate(app);
        analytics.init(activity);
        analyticsPlugins.onApplicationAttachBaseContext(app, activity.getBaseContext());
        analyticsPlugins.onApplicationCreated(app);
        analyticsPlugins.init(activity);
        pay.onApplicationAttachBaseContext(app, activity.getBaseContext());
        pay.onApplicationCreate(app);
        PaymentBridge.initPay();
        AdRequest.getInstance().setPayResultCallback(new PaySdk.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(AbstractPay payAgent) {
            }

            @Override
            public void onPayFinish(PayParams payParams) {
                postPayResult(payParams);
            }
        });
        pay.init(activity);
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activityRef.get();
        if (activity == null || rootInsets(activity) == null) {
            return false;
        }
        return DeviceUtils.hasNotch(activity);
    }

    /** The safe area as Rect.flattenToString() gives it: "left top right bottom". */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activityRef.get();
        if (activity == null || rootInsets(activity) == null) {
            return "";
        }
        Rect rect = DeviceUtils.getNotchRect(activity);
        return rect.flattenToString();
    }

    private static WindowInsets rootInsets(Activity activity) {
        return activity.getWindow().getDecorView().getRootWindowInsets();
    }

    /** The task list as JSON, [{"id": ..., "url": ...}, ...]; "" when none is set. */
    public String getTasksActvitys() {
        return KvStore.getString(TASK_LIST, "");
    }

    public boolean redeemEnable() {
        return KvStore.getBoolean(REDEEM_ENABLE, false);
    }

    /** Opens the task screen on the first task not done yet; its result marks the task done. */
    public void openIntegralActivity() {
        Activity activity = activityRef.get();
        JSONObject task = nextTask();
        if (activity == null || task == null) {
            return;
        }
        final String id = task.optString("id");
        CallbackHolder.getInstance().setListener(done -> {
            if (done) {
                reportIntegral(id);
            }
        });
        Intent intent = new Intent(activity, SurveyActivity.class);
        // the extra SurveyActivity reads its page address from
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 237), task.optString("url"));
        activity.startActivity(intent);
    }

    private JSONObject nextTask() {
        try {
            JSONArray tasks = new JSONArray(getTasksActvitys());
            JSONArray done = doneTasks();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                // a task with no id could never be marked done, and would hide every task after it
                if (!task.optString("id").isEmpty() && !contains(done, task.optString("id"))) {
                    return task;
                }
            }
        } catch (JSONException e) {
            // no task list, or a malformed one
        }
        return null;
    }

    private static JSONArray doneTasks() {
        try {
            return new JSONArray(KvStore.getString(TASKS_DONE, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static boolean contains(JSONArray ids, String id) {
        for (int i = 0; i < ids.length(); i++) {
            if (id.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Marks the task done (once) in the settings and reports it. */
    public void reportIntegral(String activityId) {
        JSONArray done = doneTasks();
        if (TextUtils.isEmpty(activityId) || contains(done, activityId)) {
            return;
        }
        done.put(activityId);
        KvStore.putString(TASKS_DONE, done.toString());
        HashMap<String, Object> params = new HashMap<>();
        params.put("task", activityId);
        ReportManager.getInstance().report("task_done", params);
    }

    /** Hands the ids of the tasks done to the game. */
    public void getIntegralData() {
        Activity activity = activityRef.get();
        if (activity instanceof GameActivity) {
            ((GameActivity) activity).requestIntegralDataCallCreator("0", doneTasks().toString());
        }
    }

    /** The CD-key dialog; a code entered there is redeemed. */
    public CdkeyDialog openCdKeyDialog() {
        Activity activity = activityRef.get();
        if (activity == null || !redeemEnable()) {
            return null;
        }
        CdkeyDialog dialog = new CdkeyDialog(activity, R.style.s5t);
        dialog.setListener(this::redeem);
        dialog.show();
        return dialog;
    }

    /**
     * Sends the code to the redeem server (setting REDEEM_URL); its answer, {"code", "message", "data"},
     * goes to the game as MessageArgs 14 (code, message, extra data); a failed request as its HTTP code.
     */
    public void redeem(final String code) {
        JSONObject body = new JSONObject();
        try {
            body.put("cdkey", code);
            body.put("device", DeviceIdProvider.getInstance().getDeviceId());
        } catch (JSONException e) {
            return;
        }
        String url = KvStore.getString(REDEEM_URL, "");
        if (url.isEmpty()) {
            EventBus.getDefault().post(new MessageArgs(MSG_CDKEY, "-1", "", code));
            return;
        }
        HttpClientManager.getInstance().postStringAsync(url, body.toString(), result -> {
            String resultCode = String.valueOf(result.getCode());
            String message = result.getMessage();
            String data = "";
            if (result.getCode() == 200) {
                try {
                    JSONObject reply = new JSONObject(result.getBody());
                    resultCode = reply.optString("code", resultCode);
                    message = reply.optString("message", message);
                    data = reply.optString("data");
                } catch (JSONException e) {
                    resultCode = "-1";
                }
            }
            EventBus.getDefault().post(new MessageArgs(MSG_CDKEY, resultCode, message, data));
        }, "redeem");
    }

    public int getMusicVolume() {
        return DeviceInfoHelper.getMusicVolume();
    }

    public String getWifiSSID() {
        return DeviceInfoHelper.getWifiSsid();
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /** Sets the key flag after the delay; a newer call cancels a pending one. */
    public void setKeyEnable(final boolean enable, long delayMs) {
        if (pendingKeyEnable != null) {
            mainHandler.removeCallbacks(pendingKeyEnable);
            pendingKeyEnable = null;
        }
        if (delayMs <= 0) {
            keyEnable = enable;
            return;
        }
        pendingKeyEnable = () -> {
            pendingKeyEnable = null;
            keyEnable = enable;
        };
        mainHandler.postDelayed(pendingKeyEnable, delayMs);
    }

    /** Whether the keys may reach the game: not before the start has finished. */
    public boolean isKey() {
        return initialized;
    }

    /**
     * Login: the login SDK starts through its facade (SdkManager) and logs the player in. The login result reaches
     * the game as MessageArgs 0, the account as 1 and the real-name answer as 2. The game id with the SDK is its
     * package name.
     */
    private void startLogin(final Activity activity) {
        try {
            SdkManager.getInstance().init(activity, activity.getPackageName(), new VivoConfigInfo());
        } catch (RuntimeException e) {
            LogUtils.debugWithThrowable("AppState", "login SDK did not start", e);
        }
        ISdkClient sdk = SdkManager.getInstance().getProxyClient();
        sdk.registerAccountCallback(activity, new AccountLoginListener() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                EventBus.getDefault().post(new MessageArgs(0, true));
                EventBus.getDefault().post(new MessageArgs(1, true, userName));
                SdkManager.getInstance().getProxyClient().getRealNameInfo(activity, realNameCallback);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                EventBus.getDefault().post(new MessageArgs(0, false));
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                EventBus.getDefault().post(new MessageArgs(0, false));
            }
        });
        sdk.login(activity);
    }

    private final VivoRealNameInfoCallback realNameCallback = new VivoRealNameInfoCallback() {
        @Override
        public void onGetRealNameInfoSucc(boolean isRealName, int age) {
            EventBus.getDefault().post(new MessageArgs(2, isRealName, String.valueOf(age)));
        }

        @Override
        public void onGetRealNameInfoFailed() {
            EventBus.getDefault().post(new MessageArgs(2, false, ""));
        }
    };

    /** The back key's exit through the login SDK and its confirm; false when the SDK has no client to ask. */
    public boolean exitThroughSdk(final Activity activity) {
        if (SdkManager.getSdkClient(SdkManager.getInstance()) == null) {
            return false;
        }
        SdkManager.getInstance().getProxyClient().exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                activity.finish();
            }
        });
        return true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        setKeyEnable(false, 0L);
    }

    // The game's results (GameActivity.event): 0 login, 1/2 user info, 11 pay with its order number.
    public void postLogin(boolean success) {
        EventBus.getDefault().post(new MessageArgs(0, success));
    }

    public void postUserInfo(int id, boolean success, String status) {
        EventBus.getDefault().post(new MessageArgs(id, success, status));
    }

    public void postPayResult(PayParams payParams) {
        int code = payParams.getResultCode();
        String kind = code == 0 ? StringDecoder.decryptString(new byte[]{}, 138)
                : code == 2 ? StringDecoder.decryptString(new byte[]{}, 182) : StringDecoder.decryptString(new byte[]{}, 234);
        int order;
        try {
            order = Integer.parseInt(payParams.getOrderId());
        } catch (NumberFormatException e) {
            order = 0;
        }
        EventBus.getDefault().post(new MessageArgs(11, kind, order, payParams.getProductName()));
    }
}
