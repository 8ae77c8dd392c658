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
import app.strings.StringDecoder;

import com.deviceinfo.DeviceInfoHelper;
import com.pay.base.AbstractPay;
import com.payment.PaymentBridge;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

/** The program's hub: the app-level start and the members the engine calls through GameActivity. */
public class AppState implements DefaultLifecycleObserver {
    private static AppState instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private boolean initialized;
    private boolean keyEnable;
    private Runnable pendingKeyEnable;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** The app-level start: there is no Application class, so it runs from the start activity. */
    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
        DeviceInfoHelper.init(activity);
        AdSdkCore.sharedInstance().init(activity);
        // The hub area adds the stores, the privacy gate and the extension service here; after
        // consent the pay, analytics, ad, login and splash areas start from here.
        startAppMisc(activity);
        initialized = true;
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

    public String getTasksActvitys() {
        // The remote config area gives the task list; none is known before it.
        return "";
    }

    public boolean redeemEnable() {
        // The hub area reads the redeem switch; redeem is off until it does.
        return false;
    }

    public void openIntegralActivity() {
        // The hub area opens the task screen (SurveyActivity) here.
    }

    public void reportIntegral(String activityId) {
        // The hub area stores and reports the task progress here.
    }

    public void getIntegralData() {
        // The hub area hands the stored task progress to the game here.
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
