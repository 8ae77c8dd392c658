package app.cdkey;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.asset.crypto.DeviceUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;

import app.asset.crypto.LogUtils;
import app.task.callback.login.AccountLoginListener;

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
        // The hub area adds the stores, the privacy gate and the extension service here; after
        // consent the pay, analytics, ad, login and splash areas start from here.
        startLogin(activity);
        initialized = true;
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
}
