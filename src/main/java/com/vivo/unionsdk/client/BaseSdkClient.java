/*
 * Provides the shared client behavior behind the SDK interface: initialization with process
 * gating, a few delegations to singleton managers, and empty defaults that a subclass can
 * override. initSdk loads the caller's map into configInfo, configures the initializer, then
 * checks the process; only in the configured process does it initialize the singletons, start a
 * config refresh, set state 1, and load hooks whose task sets state 2 and reports completion. The
 * public isOtherProcess flag and configInfo are shared with subclasses, which read them after
 * calling super.initSdk. StateManager moves from 1 and 2 during init to 3 and 4 in
 * registerLoginInfo.
 */
package com.vivo.unionsdk.client;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHolder;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.task.TaskLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Set to true by checkProcess when the current process name differs from the configured one
     * and never set back to false in this class; subclasses test it to skip work in secondary
     * processes.
     */
    public boolean isOtherProcess;
    /**
     * Filled from the init map on each initSdk call; checkProcess may rewrite its app type, and
     * the subclass hands this same object to its manager.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    // Flags the client as running outside the configured process so that initialization stops early.
    private boolean checkProcess(Context context, String str, VivoConfigInfo vivoConfigInfo) {
        // Calls from any thread other than the main looper throw IllegalArgumentException, after
        // fromMap and SdkInitializer.configure have already run in initSdk.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 219));
        } else if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 59));
        } else {
            String processName2 = vivoConfigInfo.getProcessName();
            // With no process name configured, the package name is used, which is the default name
            // of an app's main process.
            if (TextUtils.isEmpty(processName2)) {
                processName2 = context.getPackageName();
            }
            // An app type of -1 is treated as unset and changed to 1 on the shared config;
            // SdkInitializer.configure has already been given the earlier value.
            if (vivoConfigInfo.getAppType() == -1) {
                vivoConfigInfo.setAppType(1);
            }
            String currentProcessNameNew = Helpers.getCurrentProcessNameNew(context);
            String decryptString = StringDecoder.decryptString(new byte[]{}, 223);
            LOG.d(StringDecoder2.decode(new byte[]{}, 75), decryptString + processName2 + StringDecoder2.decode(new byte[]{}, 233) + currentProcessNameNew);
            // Exact string comparison: configured "com.example.game" against current
            // "com.example.game:remote" sets the flag and returns false. initSdk ignores the
            // return value and reads isOtherProcess instead.
            if (!processName2.equals(currentProcessNameNew)) {
                this.isOtherProcess = true;
                return false;
            }
            return true;
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String str, String str2, VivoCallback vivoCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String str, String str2, String str3, String str4) {
        // Only advances while init has not gone past state 2, stepping through 3 before 4; once
        // the state is above 2 a repeat call does nothing.
        if (StateManager.getInstance().getState() <= 2) {
            StateManager.getInstance().setState(3);
            StateManager.getInstance().setState(4);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        ChannelInfoManager.getInstance().registerCallback(channelInfoCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doCall(SdkCall sdkCall) {
        // The handler is chosen from the call object and receives this client, so it can call back
        // into the methods here.
        CallHandlerFactory.create(sdkCall).handle(this, sdkCall);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String str) {
        AuthenticManager.getInstance().startVerify(authenticCallback, activity, str);
    }

    /**
     * The pay, light and vibration methods below are empty defaults; VivoSdkClient overrides each
     * of them.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int color) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int duration) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpGameCenter(Activity activity) {
        // Puts the caller's package name under two keys plus fixed values, then passes the map and
        // package name to JumpUtils.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decryptString(new byte[]{}, 139));
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 33), activity.getPackageName());
        hashMap.put(StringDecoder2.decode(new byte[]{}, 76), activity.getPackageName());
        hashMap.put(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 100));
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 42), StringDecoder.decryptString(new byte[]{}, 129));
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decryptString(new byte[]{}, 55), activity.getPackageName(), hashMap);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onCrash(Throwable throwable) {
        StabilityMonitor.getInstance().reportCrash(throwable, true);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onPrivacyAgreed(Context context) {
        SdkInitializer.getInstance().startReporting(context);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkCallback, InitCallback initCallback) {
        // Captured by the hook task below, which passes the same map on to TaskLoader.
        final Map<String, String> map2 = map;
        this.configInfo.fromMap(map);
        this.configInfo.setInitCallback(initCallback);
        SdkInitializer.getInstance().configure(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        checkProcess(context, str, this.configInfo);
        // In a secondary process the method returns here, so no singleton is initialized and
        // sdkCallback.onInitFinished is never called.
        if (!this.isOtherProcess) {
            Wave.init();
            ContextHolder.init(context);
            ChannelInfoManager.getInstance().initialize(context);
            // ConfigCache must be initialized before syncRealNameState, which calls refresh on the
            // same shared instance.
            ConfigCache.getSharedInstance().init(context);
            syncRealNameState(context);
            AuthenticManager.getInstance().setChannel(str);
            // State 1 marks init as started; state 2 is only set inside the hook task, once
            // loading has finished.
            StateManager.getInstance().setState(1);
            String str3 = map2.get(StringDecoder.decryptString(new byte[]{}, 129));
            // The value read from the map is null if the key is absent; after loading, the task
            // runs TaskLoader with the dynamic client and the original map, then sets state 2 and
            // notifies the caller.
            HookLoader.load(context, str3, new SafetyTask() {

                @Override // com.vivo.unionsdk.utils.SafetyTask
                public void doTask() {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 104), StringDecoder.decryptString(new byte[]{}, 65));
                    TaskLoader.loadTasks(DynamicClientHolder.getClient(), map2);
                    StateManager.getInstance().setState(2);
                    sdkCallback.onInitFinished();
                }
            });
        }
    }

    /**
     * Picks one of two config keys depending on the Helpers device check, then stores a boolean
     * flag under that key once ConfigCache finishes refreshing.
     */
    private void syncRealNameState(Context context) {
        final String str;
        if (Helpers.isVivoMobile()) {
            str = StringDecoder2.decode(new byte[]{}, 96);
        } else {
            str = StringDecoder.decryptString(new byte[]{}, 206);
        }
        ConfigCache.getSharedInstance().refresh(context.getPackageName(), new ConfigCache.RefreshListener() {

            @Override // com.vivo.unionsdk.cache.ConfigCache.RefreshListener
            public void onRefreshed() {
                // The empty default means a missing key yields false; the flag is true only when
                // the config contains the fixed marker or the device product name.
                String config = ConfigCache.getSharedInstance().getConfig(str, "");
                boolean z = false;
                if (!TextUtils.isEmpty(config) && (config.contains(StringDecoder2.decode(new byte[]{}, 22)) || config.contains(Device.getProductName()))) {
                    z = true;
                }
                // Stored under the same key that was read, so readers of FlagStore must use the
                // key chosen above.
                FlagStore.get(context).putFlag(str, z);
            }
        });
    }

    /**
     * Empty here; VivoSdkClient overrides it to release its manager's context.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public String getVersion() {
        // Returns a fixed string that does not depend on any state.
        return StringDecoder.decryptString(new byte[]{}, 254);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
    }
}
