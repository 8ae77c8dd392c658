/*
 * Coordinates a game's calls into a separate SDK service, keeping a single shared instance for the
 * whole process. `init` stores the application context, builds the main-thread handler and the
 * connection controller, and registers listeners for package changes, login-state changes and
 * configuration changes. Each public request is posted to the main thread and checked with
 * `checkSdkState`; a connected SDK gets a command sent through `CommandClient`, while a request
 * that arrives too early is parked in `pendingAction` plus a few fields, behind a progress dialog,
 * and replayed by `onSdkStarted`. Results come back through the `on*`/`notify*` methods, which
 * look up the waiting callback by transaction number, agreement number or action, call it once and
 * drop it.
 */
package com.vivo.unionsdk.account;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.params.DataMasker;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.MessageText;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.account.state.LoginStateListener;
import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;

import com.vivo.unionsdk.plugin.PayFlowState;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import app.task.callback.login.AccountLoginListener;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton whose mutable fields are plain fields with no locking; apart from
 * `getInstance`, consistency relies on most request work running inside runnables posted to
 * `mainHandler`.
 */
public class UnionSdkManager {
    private static UnionSdkManager instance;
    /**
     * Static counter behind `nextTransNo`; it starts at 0 and is shared by every recharge made in
     * the process.
     */
    private static int transNoSeed;
    private Context context;
    private String packageName;
    /**
     * Assigned true in the field initializer and again in `init`, and read only by
     * `showAssistViewFor` as one of its gates.
     */
    private boolean serviceReady = true;
    private boolean selfCheck = true;
    private VivoExitCallback exitCallback;
    private boolean sdkInitialized;
    private VibrateStatusCallback vibrateStatusCallback;
    private SecretaryHandler secretaryHandler;
    /**
     * Created in `init`; several methods dereference it without a null check, so they must not run
     * before `init`.
     */
    private PayController featureChecker;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private VivoRechargeInfo rechargeInfo;
    private String pendingUsername;
    private String pendingPassword;
    private String pendingPhone;
    private String pendingSmsCode;
    private SignPayInfo signPayInfo;
    private SignPayResultCallback signPayCallback;
    // request deferred until the SDK is connected, replayed in onSdkStarted
    private int pendingAction = -1;
    /**
     * Activity that a parked request was made from. `pendingAction` codes: -1 none, 0 open account
     * center, 1 `payWithOrder`, 2 `payWithChannelCode`, 3 `recharge`, 4 `registerLogin`, 5
     * `signPay`, 6 `initAccountSession`.
     */
    private Activity currentActivity;
    private Handler mainHandler;
    private com.vivo.unionsdk.plugin.VerifyController payFlowController;
    private VivoCommunityCallback communityCallback;
    private ProgressDialog progressDialog;
    private int appType;
    private com.vivo.sdkplugin.command.BridgeListener bridgeListener;
    /**
     * Waiting pay and recharge callbacks. Pays are stored under `payInfo.getCallbackKey()` and
     * recharges under their generated transaction number. The result handlers look them up by
     * transaction number, or by CP order number when the `old` flag is set.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Sign-pay callbacks keyed by CP agreement number; `onSignPayFinished` removes the entry
     * before calling it, so each callback fires at most once.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks = new HashMap<>();
    /**
     * Counts assist-view retries in `checkPendingPayOrders`, which stops retrying once this
     * reaches 5; nothing in this class resets it.
     */
    private int loginRetryCount;
    /**
     * Built once on the first successful `onSdkStarted` and reused on later starts.
     */
    private Thread shutdownHookThread = null;
    private com.vivo.unionsdk.ServiceLauncher serviceLauncher;
    private int payChannel;
    private MissOrderEventHandler missOrderHandler;
    private com.vivo.sdkplugin.order.MissOrderHandler accountSession;
    private FillRealNameCallback realNameCallback;
    /**
     * Holds {width, height}; loaded lazily from `SettingsStore` on the first show, and overwritten
     * and persisted by `setAssistViewSize`.
     */
    private int[] assistViewSize;
    /**
     * Null until the first `addAccountCallback` runs on the main thread. Being a set, it keeps a
     * listener added twice only once.
     */
    private HashSet<AccountLoginListener> accountCallbacks;
    /**
     * One waiting callback per action string; a second request with the same action replaces the
     * first before any result arrives.
     */
    private Map<String, VivoCallback> vivoCallbacks = new HashMap<>();
    private com.vivo.sdkplugin.command.ResultListener vibrateListener;
    private boolean secretaryRegistered = false;

    /**
     * Reacts only to broadcasts whose data URI, after its scheme, names one fixed package. For
     * either of the two watched actions it cancels any queued `reconnectRunnable` and queues it
     * again 500 ms later. A burst of add/remove broadcasts therefore collapses into a single
     * reconnect, 500 ms after the last one.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            String changedPackage;
            if (data != null) {
                // A broadcast with no data URI yields null here, which can never equal the fixed
                // package, so the method returns below.
                changedPackage = data.getSchemeSpecificPart();
            } else {
                changedPackage = null;
            }
            LOG.i(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decryptString(new byte[]{}, 42) + action
                    + StringDecoder2.decode(new byte[]{}, 232) + changedPackage);
            if (!StringDecoder.decryptString(new byte[]{}, 24).equals(changedPackage)) {
                return;
            }
            if (StringDecoder.decryptString(new byte[]{}, 231).equals(action)) {
                UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.reconnectRunnable);
                UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.reconnectRunnable, 500L);
            } else if (StringDecoder.decryptString(new byte[]{}, 33).equals(action)) {
                UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.reconnectRunnable);
                UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.reconnectRunnable, 500L);
            }
        }
    };

    /**
     * Restarts the connection controller and clears the feature flags, so abilities are checked
     * again against the newly installed or replaced package.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            UnionSdkManager.this.payFlowController.start();
            if (UnionSdkManager.this.featureChecker != null) {
                UnionSdkManager.this.featureChecker.resetFlags();
            }
        }
    };

    private UnionSdkManager() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first callers still share one instance.
     */
    public static synchronized UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    /**
     * Only the first call takes effect; once `context` is set, later calls log a warning and
     * return, even when they pass a different app id or config. The application context is stored
     * instead of the caller's, because this singleton outlives any activity. `mainHandler` must
     * exist before the package receiver is registered, since the receiver posts through it. The
     * controller is started here only when `SdkInitializer` is enabled; otherwise `onSdkStarted`
     * parks its status until `resumePayFlow`.
     */
    public void init(Context context, String appId, boolean debug, VivoConfigInfo info) {
        if (this.context != null) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 102));
            return;
        }
        this.context = context.getApplicationContext();
        this.serviceReady = true;
        // Receives the caller's original context, not the application context stored above.
        PluginLauncher.getInstance().init(context, appId, info);
        this.selfCheck = info.isSelfCheck();
        this.appType = info.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(StringDecoder.decryptString(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 220) + this.packageName);
        this.mainHandler = new Handler(this.context.getMainLooper());
        this.serviceLauncher = new com.vivo.unionsdk.ServiceLauncher(this.context, this.appType);
        registerPackageReceiver();
        this.featureChecker = new PayController(this.context);
        this.payFlowController = new com.vivo.unionsdk.plugin.VerifyController(this.context, appId, this.appType);
        if (SdkInitializer.getInstance().isEnabled()) {
            this.payFlowController.start();
        }
        registerCallbacks();
    }

    /**
     * Tells the service a miss-order handler exists, then wraps the stored handler in a session
     * object. Setting `sdkInitialized` is what allows `refreshAccount` and `reportAccountList` to
     * proceed. It expects `missOrderHandler` to have been stored by `setMissOrderHandler` first.
     */
    private void initAccountSession() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        this.accountSession = new com.vivo.sdkplugin.order.MissOrderHandler(this.context, this.missOrderHandler);
        this.sdkInitialized = true;
    }

    /**
     * Filters on two actions and one data scheme; broadcasts for any package pass this filter, and
     * the receiver narrows them to one package.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 124));
        filter.addAction(StringDecoder.decryptString(new byte[]{}, 131));
        filter.addDataScheme(StringDecoder.decryptString(new byte[]{}, 204));
        this.context.registerReceiver(this.packageReceiver, filter);
    }

    /**
     * Sent once each time a pay request has been accepted by the feature checker and is about to
     * be sent.
     */
    private void reportInitEvent() {
        StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 222), new String[0]);
    }

    /**
     * Maps login-state codes to assist-view and service-launcher actions. State 4 stops a running
     * launcher (app types 0 and 1), shows the assist view and, for type 0, shows the launcher.
     * States 5 and 7 hide the view after 200 ms and 0 ms respectively, and hide the launcher for
     * type 0. State 6 waits 200 ms, and only if the state is still 6 requests logout with reason
     * 20001 and restarts the launcher. A brief pass through state 6 therefore triggers nothing.
     */
    private void registerCallbacks() {
        StateManager.getInstance().addListener(new LoginStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        if (UnionSdkManager.this.appType == 0 || UnionSdkManager.this.appType == 1) {
                            if (UnionSdkManager.this.serviceLauncher.isRunning()) {
                                UnionSdkManager.this.serviceLauncher.stop();
                            }
                        }
                        UnionSdkManager.this.showAssistViewFor(StringDecoder2.decode(new byte[]{}, 60));
                        if (UnionSdkManager.this.appType == 0) {
                            UnionSdkManager.this.serviceLauncher.show();
                            return;
                        }
                        return;
                    case 5:
                        UnionSdkManager.this.hideAssistViewFor(200L, StringDecoder2.decode(new byte[]{}, 8));
                        if (UnionSdkManager.this.appType == 0) {
                            UnionSdkManager.this.serviceLauncher.hide();
                            return;
                        }
                        return;
                    case 6:
                        UnionSdkManager.this.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (StateManager.getInstance().getState() == 6) {
                                    UnionSdkManager.this.requestLogout(20001);
                                    if (UnionSdkManager.this.appType == 0 || UnionSdkManager.this.appType == 1) {
                                        if (!UnionSdkManager.this.serviceLauncher.isRunning()) {
                                            UnionSdkManager.this.serviceLauncher.start();
                                        }
                                    }
                                }
                            }
                        }, 200L);
                        return;
                    case 7:
                        UnionSdkManager.this.hideAssistViewFor(0L, StringDecoder2.decode(new byte[]{}, 81));
                        if (UnionSdkManager.this.appType == 0) {
                            UnionSdkManager.this.serviceLauncher.hide();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Configuration changes are forwarded only while the connection state is 0; passing false
        // keeps `checkSdkState` from showing a toast on every rotation.
        this.context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (UnionSdkManager.this.checkSdkState(false)) {
                    ConfigurationChangedCommand command = new ConfigurationChangedCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Exit was dismissed on the service side: the stored exit callback gets its cancel call and is
     * cleared, so a repeated notification does nothing.
     */
    public void ignoreCallback(String callbackId) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decryptString(new byte[]{}, 242) + callbackId);
        if (this.exitCallback != null) {
            this.exitCallback.onExitCancel();
            this.exitCallback = null;
        }
    }

    /**
     * Status 1 falls into the default branch of `notifyLoginResult`, so every listener gets
     * `onVivoAccountLoginCancel`, and the stored login flag is written as false.
     */
    public void onLogoutRequest(String callbackId) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 91));
        notifyLoginResult(1, null, -1);
        StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 101), new String[0]);
    }

    /**
     * Logout with reason 20000 is requested before the game is told to exit. Feature flags are
     * reset even when no exit callback was waiting.
     */
    public void onExitConfirmed(String callbackId) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decryptString(new byte[]{}, 179) + callbackId);
        if (this.exitCallback != null) {
            requestLogout(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }
        if (this.featureChecker != null) {
            this.featureChecker.resetFlags();
        }
    }

    /**
     * Picks one of four forum routes from two inputs: whether a registry entry exists for this
     * package, and one client's version code. Entry present with version at least 1540 sends an
     * indirect jump command; entry present with version 600 to 1539 opens a URL built from a
     * template. No entry with version at least 1500 uses jump type 2. Every other case, for
     * example no entry at version 800 or an entry at version 500, opens a client activity with
     * page code 26.
     */
    private void jumpToForum() {
        int clientversion = Helpers.getAppVersionCode(this.context, StringDecoder.decryptString(new byte[]{}, 235));
        boolean usedByOther = false;
        if (PluginRegistry.getInstance().findEntry(this.packageName) != null) {
            usedByOther = true;
        }
        if (!usedByOther || clientversion < 600) {
            if (!usedByOther && clientversion >= 1500) {
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder.decryptString(new byte[]{}, 58), String.valueOf(true));
                JumpUtils.jumpTo(getTopActivity(), 2, this.packageName, params);
            } else {
                HashMap<String, String> params2 = new HashMap<>();
                params2.put(StringDecoder.decryptString(new byte[]{}, 129), String.valueOf(26));
                params2.put(StringDecoder.decryptString(new byte[]{}, 61), String.valueOf(true));
                JumpUtils.jumpToClientActivity(getTopActivity(), StringDecoder.decryptString(new byte[]{}, 208), this.context.getPackageName(), params2);
            }
        } else {
            HashMap<String, String> params3 = new HashMap<>();
            if (clientversion >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(this.packageName, command);
                return;
            }
            params3.put(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decryptString(new byte[]{}, 15));
            params3.put(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decryptString(new byte[]{}, 115));
            // Every occurrence of one fixed token in the template string is replaced with this
            // app's package name.
            String url = StringDecoder2.decode(new byte[]{}, 255).replace(StringDecoder.decryptString(new byte[]{}, 90), this.packageName);
            JumpUtils.jumpTo(getTopActivity(), url, this.packageName, params3);
        }
    }

    /**
     * Silently returns (with an error log) until a miss-order handler has been set up. If the flag
     * is set but the session is missing, it throws. The order query itself runs later on the main
     * thread, while the stats event is reported immediately.
     */
    public void refreshAccount(String callbackId) {
        if (!this.sdkInitialized) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 151));
            return;
        }
        if (this.accountSession == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 211));
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                UnionSdkManager.this.accountSession.queryOrders();
            }
        });
        StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 116), new String[0]);
    }

    /**
     * Fails every outstanding pay or recharge callback with status -100 and empties the map, so
     * none of them can be answered later. Then, if the current strategy is a low-version plugin
     * connection and some activity is in front, it asks for the assist view again, at most 5 times
     * per process. Any exception here is logged rather than thrown.
     */
    public void checkPendingPayOrders() {
        boolean active = StateManager.getInstance().getActivity() != null;
        LOG.i(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decryptString(new byte[]{}, 188) + active);
        try {
            for (Map.Entry<String, VivoPayCallback> item : this.payCallbacks.entrySet()) {
                String transNo = item.getKey();
                VivoPayCallback payCallback = item.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), payCallback);
            }
            this.payCallbacks.clear();
            PayFlowState strategy = this.payFlowController.getStrategy();
            if ((strategy instanceof PluginConnection) && active && !((PluginConnection) strategy).isHighVersion() && this.loginRetryCount < 5) {
                this.loginRetryCount++;
                LOG.d(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 245));
                showAssistViewFor(StringDecoder.decryptString(new byte[]{}, 25));
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 239), StringDecoder.decryptString(new byte[]{}, 68) + e);
        }
    }

    /**
     * After this, `checkSdkState` throws and most public methods return early, until the process
     * restarts; `init` would run again because `context` is null.
     */
    public void releaseContext() {
        this.context = null;
    }

    /**
     * Status 0 means login, 2 means logout with `resultCode`, and any other value means cancel.
     * The stored login flag becomes true only for status 0 with non-null params, and it is written
     * synchronously with `commit`. Status 0 requires non-null params, because the token and user
     * name are read from them. When the auth token is empty, the backup token is passed instead,
     * and the user name is masked before it reaches listeners.
     */
    private void notifyLoginResult(int status, com.vivo.sdkplugin.params.ReportEntry params, int resultCode) {
        if (this.context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            boolean loginEnable = status == 0 && params != null;
            preferences.edit().putBoolean(StringDecoder.decryptString(new byte[]{}, 4), loginEnable).commit();
            if (params != null) {
                SettingsStore.getInstance(this.context).saveUid(params.getUid());
            }
        }
        if (this.accountCallbacks != null) {
            for (AccountLoginListener accountCallback : this.accountCallbacks) {
                if (accountCallback != null) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 144), StringDecoder.decryptString(new byte[]{}, 134) + accountCallback.toString());
                    switch (status) {
                        case 0:
                            String nick = params.getAuthToken();
                            if (TextUtils.isEmpty(nick)) {
                                LOG.i(StringDecoder.decryptString(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 117));
                                nick = params.getBackupToken();
                            }
                            accountCallback.onVivoAccountLogin(DataMasker.mask(params.getUserName()), params.getOpenId(), nick);
                            PayManager.getInstance().setConfig(params);
                            break;
                        case 2:
                            accountCallback.onVivoAccountLogout(resultCode);
                            break;
                        default:
                            accountCallback.onVivoAccountLoginCancel();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends the show command only when the connection state is 0, without a toast.
     */
    private void showAssistView(String packageName, int width, int height, boolean isFull, String accountId) {
        if (checkSdkState(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(width, height, isFull, accountId);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    /**
     * Proceeds only if this package has a registry entry, or if the client's version is at least
     * 1500 and `serviceReady` is set. For example, no entry and version 1400 logs and returns. The
     * view is shown only in login state 4. The size comes from the cached pair, and full-screen
     * defaults to true when no activity is in front.
     */
    private void showAssistViewFor(String accountId) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 236));
        boolean hasPlugin = PluginRegistry.getInstance().findEntry(this.context.getPackageName()) != null;
        int clientVersion = Helpers.getAppVersionCode(this.context, StringDecoder.decryptString(new byte[]{}, 136));
        boolean oldSdkClient = clientVersion < 1500;
        if (!hasPlugin && (oldSdkClient || !this.serviceReady)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 116) + hasPlugin + StringDecoder2.decode(new byte[]{}, 192) + oldSdkClient + StringDecoder.decryptString(new byte[]{}, 89) + this.serviceReady);
            return;
        }
        if (StateManager.getInstance().getState() == 4) {
            if (this.assistViewSize == null) {
                this.assistViewSize = SettingsStore.getInstance(this.context).getAssistViewSize();
            }
            Activity activity = getTopActivity();
            // With no foreground activity there is nothing to inspect, so the view is sized as for
            // a full-screen game.
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            String packname = this.context.getPackageName();
            int[] iArr = this.assistViewSize;
            showAssistView(packname, iArr[0], iArr[1], fullScreen, accountId);
        }
    }

    /**
     * Unlike `hideAssistViewFor`, this ignores the login state and sends the hide command whenever
     * the connection state is 0.
     */
    private void hideAssistViewAt(String packname, long delay, String accountId) {
        if (checkSdkState(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, accountId);
            CommandClient.getInstance().sendCommandToServer(packname, command);
        }
    }

    /**
     * Skipped while the login state is 4, the state in which the view is meant to stay visible.
     */
    private void hideAssistViewFor(long delay, String accountId) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 191), StringDecoder.decryptString(new byte[]{}, 19) + accountId);
        if (StateManager.getInstance().getState() != 4) {
            hideAssistViewAt(this.context.getPackageName(), delay, accountId);
        }
    }

    /**
     * Counts are dropped with an error log until `registerSecretary` has run, so a handler must be
     * registered through `registerSecretaryHandler` first.
     */
    public void notifySecretaryMessageCount(int count) {
        if (!this.secretaryRegistered) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 101));
            return;
        }
        this.secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * Calls coming from this app's own package are answered from the local field; calls for
     * another package are delegated to `CommandServer`.
     */
    public static int queryAppType(Context context, String packageName) {
        if (isSelfPackage(context)) {
            return getInstance().currentAppType();
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    /**
     * Returns false before `init` has stored a package name, and whenever the context belongs to
     * another package.
     */
    private static boolean isSelfPackage(Context context) {
        String pkgName = getInstance().currentPackageName();
        return (TextUtils.isEmpty(pkgName) || !pkgName.equals(context.getPackageName())) ? false : true;
    }

    private int currentAppType() {
        return this.appType;
    }

    private String currentPackageName() {
        return this.packageName;
    }

    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        this.secretaryRegistered = true;
    }

    /**
     * Same check as `checkSdkState`, but also shows a toast to the user when not connected.
     */
    private boolean checkSdkReady() {
        return checkSdkState(true);
    }

    /**
     * Controller state 0 returns true. States 1 and 2 return false and leave the controller alone.
     * Any other state returns false and posts a restart. The warning, and the toast when `showMsg`
     * is true, appear for every state except 0 and 2. For example, state 3 gives a toast, a
     * warning, a queued `start()` and false. It throws when the context is gone or belongs to
     * another package.
     */
    private boolean checkSdkState(boolean showMsg) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 153));
        }
        final int state = this.payFlowController.getState();
        if (state != 2 && state != 0) {
            if (showMsg) {
                Toast.makeText(this.context, MessageText.getString(StringDecoder2.decode(new byte[]{}, 84)), 0).show();
            }
            LOG.w(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decryptString(new byte[]{}, 139) + state, new Throwable());
        }
        if (!isSelfPackage(this.context)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 233));
        }
        // State 1 also lands here, so it returns false without triggering a restart.
        if (state == 0 || state == 2 || state == 1) {
            return state == 0;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                LOG.i(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 61) + state);
                UnionSdkManager.this.payFlowController.start();
            }
        });
        return false;
    }

    /**
     * Before `init` there is no handler, and the runnable is dropped without any callback.
     */
    private void postToMain(Runnable runnable) {
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public PayFlowState getCurrentStrategy() {
        com.vivo.unionsdk.plugin.VerifyController controller = this.payFlowController;
        return controller == null ? null : controller.getStrategy();
    }

    public Activity getTopActivity() {
        return StateManager.getInstance().getActivity();
    }

    /**
     * Restarts the controller unless it already reports state 0; before `init` this does nothing.
     */
    public void reconnect() {
        com.vivo.unionsdk.plugin.VerifyController controller = this.payFlowController;
        if (controller != null) {
            if (controller.getState() == 0) {
                LOG.d(StringDecoder.decryptString(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 63));
                return;
            }
            this.payFlowController.start();
        }
    }

    public boolean isSelfCheck() {
        return this.selfCheck;
    }

    /**
     * Needs both a connected SDK and the query ability; otherwise nothing is sent and no one is
     * told.
     */
    public void showSecretary() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkState(false)) {
                    if (!UnionSdkManager.this.featureChecker.hasQueryAbility()) {
                        return;
                    }
                    ShowSecretaryCommand command = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.packageName, command);
                }
            }
        });
    }

    /**
     * Gated on the pay ability; the level is passed to the service unchanged.
     */
    public void showCoolLight(final int level) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    if (!UnionSdkManager.this.featureChecker.hasPayAbility()) {
                        LOG.w(StringDecoder.decryptString(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 12));
                        return;
                    }
                    ShowCoolLightCommand command = new ShowCoolLightCommand();
                    command.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Routes through `payPushedBySdk`, so a pay without a CP order number is rejected with status
     * -1.
     */
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payPushedBySdk(activity, payInfo, callback);
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 96) + payInfo);
    }

    /**
     * When connected, it clears any parked request and loads channel info. If the feature checker
     * allows it, the account center opens with jump type 2 and an extra-info parameter, plus one
     * more flag when `FlagStore` has this package marked. When not connected, it parks the request
     * as code 0 and shows the waiting dialog, so `onSdkStarted` can replay it.
     */
    public void openAccountCenter(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    ChannelInfoManager.getInstance().loadChannelInfo();
                    UnionSdkManager.this.pendingAction = -1;
                    if (UnionSdkManager.this.featureChecker.requestPay(activity, UnionSdkManager.this.appType)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(StringDecoder2.decode(new byte[]{}, 216), String.valueOf(false));
                        params.put(StringDecoder.decryptString(new byte[]{}, 150), SettingsStore.getInstance(UnionSdkManager.this.context).getExtraInfo());
                        if (FlagStore.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                            LOG.i(StringDecoder.decryptString(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 17));
                            params.put(StringDecoder2.decode(new byte[]{}, 241), String.valueOf(true));
                        }
                        Context context = UnionSdkManager.this.context;
                        String[] strArr = {StringDecoder2.decode(new byte[]{}, 74)};
                        StatsReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 21), strArr);
                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                    return;
                }
                UnionSdkManager.this.pendingAction = 0;
                UnionSdkManager.this.currentActivity = activity;
                UnionSdkManager.this.showProgressDialog(activity);
                LOG.i(StringDecoder.decryptString(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 21));
            }
        });
    }

    /**
     * Rejects with status -1 unless a non-empty CP order number is present; otherwise it marks the
     * pay as pushed by the SDK and hands it to `payWithOrder`.
     */
    public void payPushedBySdk(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            payWithOrder(activity, payInfo, callback);
            return;
        }
        notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
    }

    /**
     * Needs an agreement number, and also passes through `payPushedBySdk`, so a CP order number is
     * required too.
     */
    public void payWithHoldAgreement(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            payPushedBySdk(activity, payInfo, callback);
            return;
        }
        notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
    }

    /**
     * For app type 2, the current registry package is set to the ext uid before posting. When
     * connected, the callback is registered and a jump type is chosen: 45 for withhold pays; 39
     * for pays with no ext uid or open id on providers at version 1500 or higher; 27 for such pays
     * on older providers; 3 for pays carrying an ext uid or open id. Example: app type -1,
     * provider version 1400, ext uid set gives `registerClientWithCode(1)` and type 3. When not
     * connected, it is parked as code 1.
     */
    public void payWithOrder(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (this.appType == 2) {
            PluginRegistry.getInstance().setCurrentPkg(payInfo.getExtUid());
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    UnionSdkManager.this.pendingAction = -1;
                    // Pays carrying a second number need a newer client; if the check fails, the
                    // method stops without calling the pay callback.
                    if (payInfo.hasSecondNum() && !UnionSdkManager.this.featureChecker.checkPayVersion(activity)) {
                        return;
                    }
                    if (UnionSdkManager.this.featureChecker.startPayWithInfo(activity, payInfo, callback, UnionSdkManager.this.appType)) {
                        UnionSdkManager.this.reportInitEvent();
                        UnionSdkManager.this.payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand command = null;
                        int providerVersion = Helpers.getAppVersionCode(UnionSdkManager.this.context, StringDecoder.decryptString(new byte[]{}, 76));
                        if (payInfo.isWithHoldPay()) {
                            command = new JumpCommand(activity, 45, UnionSdkManager.this.buildPayParams(payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // Old providers get converted units and a client registration with
                            // code 0; type 27 is built only when the strategy is a plugin
                            // connection.
                            if (providerVersion < 1500) {
                                payInfo.unitConvert();
                                PayFlowState strategy = UnionSdkManager.this.payFlowController.getStrategy();
                                if (strategy instanceof PluginConnection) {
                                    ((PluginConnection) strategy).registerClientWithCode(0);
                                    command = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                command = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        } else {
                            if (providerVersion < 1500) {
                                // App type -1 is registered as channel 1; any other type is
                                // registered as itself.
                                int channel = UnionSdkManager.this.appType == -1 ? 1 : UnionSdkManager.this.appType;
                                PayFlowState strategy2 = UnionSdkManager.this.payFlowController.getStrategy();
                                if (strategy2 instanceof PluginConnection) {
                                    ((PluginConnection) strategy2).registerClientWithCode(channel);
                                }
                            }
                            Map<String, String> params = UnionSdkManager.this.buildPayParams(payInfo);
                            command = new JumpCommand(activity, 3, params);
                        }
                        UnionSdkManager.this.logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        StatsReporter.reportPayOrder(activity, payInfo);
                    }
                    return;
                }
                UnionSdkManager.this.pendingAction = 1;
                UnionSdkManager.this.currentActivity = activity;
                UnionSdkManager.this.payInfo = payInfo;
                UnionSdkManager.this.payCallback = callback;
                UnionSdkManager.this.showProgressDialog(activity);
            }
        });
    }

    /**
     * App type 1 copies uid, open id and token from this package's registry entry into the pay
     * info, and the open id also goes under one extra key. App type 2 copies the ext uid into uid.
     * Other types only log. The extra key is always put, with a null value when no entry was used.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String oldToken = null;
        if (this.appType == 1) {
            com.vivo.sdkplugin.params.ReportEntry params = PluginRegistry.getInstance().findEntry(this.packageName);
            if (params != null) {
                oldToken = params.getOpenId();
                payInfo.setUid(params.getUid());
                payInfo.setExtUid(params.getOpenId());
                payInfo.setToken(params.getToken());
            }
        } else if (this.appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder.decryptString(new byte[]{}, 113));
        }
        Map<String, String> map = payInfo.toMapParams();
        map.put(StringDecoder.decryptString(new byte[]{}, 175), oldToken);
        return map;
    }

    /**
     * When connected, it takes the next transaction number, registers the callback under it and
     * adds one fixed flag. Clients below version 622 get an immediate status -1 and the callback
     * is removed again. Otherwise jump type 13 is sent. When not connected, it is parked as code
     * 3.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    UnionSdkManager.this.pendingAction = -1;
                    rechargeInfo.setTransNo(String.valueOf(UnionSdkManager.nextTransNo()));
                    Map<String, String> params = rechargeInfo.toMapParams();
                    UnionSdkManager.this.payCallbacks.put(rechargeInfo.getTransNo(), callback);
                    params.put(StringDecoder2.decode(new byte[]{}, 2), String.valueOf(true));
                    if (Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{}, 176)) < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                        UnionSdkManager.this.notifyPayResult(-1, info, (VivoPayCallback) UnionSdkManager.this.payCallbacks.get(transNo));
                        UnionSdkManager.this.payCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    return;
                }
                UnionSdkManager.this.pendingAction = 3;
                UnionSdkManager.this.currentActivity = activity;
                UnionSdkManager.this.rechargeInfo = rechargeInfo;
                UnionSdkManager.this.payCallback = callback;
                UnionSdkManager.this.showProgressDialog(activity);
            }
        });
    }

    /**
     * Post-increment: the first call returns 0, the next 1, and so on. There is no locking, and
     * the callers in this class invoke it from main-thread runnables.
     */
    public static int nextTransNo() {
        int i = transNoSeed;
        transNoSeed = i + 1;
        return i;
    }

    /**
     * Vibration is gated on `hasWithholdAbility`; without it a warning is logged and nothing is
     * sent.
     */
    public void startVibrate(final int effectId) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    if (!UnionSdkManager.this.featureChecker.hasWithholdAbility()) {
                        LOG.w(StringDecoder.decryptString(new byte[]{}, 182), StringDecoder.decryptString(new byte[]{}, 207));
                        return;
                    }
                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Uses the same gate as `startVibrate`.
     */
    public void cancelVibrate() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    if (!UnionSdkManager.this.featureChecker.hasWithholdAbility()) {
                        LOG.w(StringDecoder.decryptString(new byte[]{}, 98), StringDecoder.decryptString(new byte[]{}, 136));
                    } else {
                        CancelVibrateCommand command = new CancelVibrateCommand();
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * Reason code 20002 marks a logout coming from the forum, next to 20000 for exit and 20001 for
     * login state 6.
     */
    public void requestForumLogout() {
        requestLogout(20002);
    }

    /**
     * Goes through the same show path as the other triggers, with its own fixed id.
     */
    public void dismissAssistView() {
        showAssistViewFor(StringDecoder2.decode(new byte[]{}, 196));
    }

    /**
     * App types 0 and 2 never send a logout command here; they only reset the feature flags. Other
     * types send it when this package has a registry entry or the client's version is at least
     * 1500. For example, no entry at version 1200 sends nothing.
     */
    public void requestLogout(int reasoncode) {
        if (this.appType == 0 || this.appType == 2) {
            if (this.featureChecker != null) {
                this.featureChecker.resetFlags();
            }
            return;
        }
        if (this.context == null) {
            return;
        }
        boolean connectPlugin = PluginRegistry.getInstance().findEntry(this.context.getPackageName()) != null;
        LOG.i(StringDecoder.decryptString(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 147) + reasoncode + StringDecoder2.decode(new byte[]{}, 61) + connectPlugin);
        if (1500 <= Helpers.getAppVersionCode(this.context, StringDecoder.decryptString(new byte[]{}, 112)) || connectPlugin) {
            ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
            command.setCommandParams(reasoncode);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        }
    }

    /**
     * Listener is set by `bindVibrateListener` and stays until `clearVibrateListener`, so it can
     * receive several results.
     */
    public void notifyVibrateListener(int status) {
        if (this.vibrateListener != null) {
            this.vibrateListener.onResult(status);
        }
    }

    public void clearVibrateListener() {
        this.vibrateListener = null;
    }

    public void clearBridgeListener() {
        this.bridgeListener = null;
    }

    /**
     * Same validation as `payPushedBySdk`, but it continues into the channel-code flow.
     */
    public void payWithChannel(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channel) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            payWithChannelCode(activity, payInfo, callback, channel);
            return;
        }
        notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
    }

    /**
     * Same shape as `payWithOrder`, but the channel code is added to the parameters and, when not
     * connected, stored in `payChannel` with parked code 2. Pays without ext uid or open id use
     * type 27 on providers below 1500 and type 39 otherwise. Pays carrying an ext uid or open id
     * use type 40, built only when the strategy is a plugin connection.
     */
    public void payWithChannelCode(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int channelCode) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    UnionSdkManager.this.pendingAction = -1;
                    // Tells the feature checker whether the pay carries an ext uid, which it
                    // receives together with the channel code.
                    boolean openidPay = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() && !UnionSdkManager.this.featureChecker.checkPayVersion(activity)) {
                        return;
                    }
                    if (UnionSdkManager.this.featureChecker.startJumpPay(activity, payInfo, callback, channelCode, UnionSdkManager.this.appType, openidPay)) {
                        UnionSdkManager.this.reportInitEvent();
                        UnionSdkManager.this.payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand command = null;
                        if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            int providerVersion = Helpers.getAppVersionCode(UnionSdkManager.this.context, StringDecoder2.decode(new byte[]{}, 183));
                            if (providerVersion < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> payParams = payInfo.toMapParams();
                                payParams.put(StringDecoder2.decode(new byte[]{}, 117), String.valueOf(channelCode));
                                PayFlowState strategy = UnionSdkManager.this.payFlowController.getStrategy();
                                if (strategy instanceof PluginConnection) {
                                    ((PluginConnection) strategy).registerClientWithCode(0);
                                    command = new JumpCommand(activity, 27, payParams);
                                }
                            } else {
                                Map<String, String> payParams2 = payInfo.toMapParams();
                                payParams2.put(StringDecoder2.decode(new byte[]{}, 109), String.valueOf(channelCode));
                                command = new JumpCommand(activity, 39, payParams2);
                            }
                        } else {
                            PayFlowState strategy2 = UnionSdkManager.this.payFlowController.getStrategy();
                            Map<String, String> payParams3 = UnionSdkManager.this.buildPayParams(payInfo);
                            payParams3.put(StringDecoder2.decode(new byte[]{}, 17), String.valueOf(channelCode));
                            if (strategy2 instanceof PluginConnection) {
                                command = new JumpCommand(activity, 40, payParams3);
                            }
                        }
                        UnionSdkManager.this.logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        StatsReporter.reportPayOrder(activity, payInfo);
                    }
                } else {
                    UnionSdkManager.this.pendingAction = 2;
                    UnionSdkManager.this.currentActivity = activity;
                    UnionSdkManager.this.payInfo = payInfo;
                    UnionSdkManager.this.payCallback = callback;
                    UnionSdkManager.this.payChannel = channelCode;
                    UnionSdkManager.this.showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * A null callback makes the call a no-op, and null sign info answers -3 at once. When
     * connected, a failed `check()` answers -3 and a failed SDK version check answers -1;
     * otherwise the callback is stored by agreement number and jump type 49 is sent. A missing uid
     * is filled from this package's registry entry. When not connected, it is parked as code 5.
     */
    public void signPay(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    UnionSdkManager.this.pendingAction = -1;
                    if (!signPayInfo.check()) {
                        LOG.d(StringDecoder.decryptString(new byte[]{}, 142), signPayInfo.toString());
                        callback.onSignPayResult(-3, null);
                        return;
                    } else if (UnionSdkManager.this.featureChecker.checkSdkVersion(activity)) {
                        UnionSdkManager.this.signCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                        if (TextUtils.isEmpty(signPayInfo.getUid())) {
                            com.vivo.sdkplugin.params.ReportEntry params = PluginRegistry.getInstance().findEntry(UnionSdkManager.this.packageName);
                            if (params != null) {
                                signPayInfo.setUid(params.getUid());
                            }
                        }
                        JumpCommand command = new JumpCommand(activity, 49, signPayInfo.toMapParams());
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        return;
                    } else {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                }
                UnionSdkManager.this.pendingAction = 5;
                UnionSdkManager.this.currentActivity = activity;
                UnionSdkManager.this.signPayInfo = signPayInfo;
                UnionSdkManager.this.signPayCallback = callback;
                UnionSdkManager.this.showProgressDialog(activity);
            }
        });
    }

    /**
     * Runs without a connection check. A non-plugin strategy, or a plugin that allows direct exit,
     * confirms immediately and clears the callback. Otherwise jump type 31 hands the decision to
     * the service, whose answer comes back through `onExitConfirmed` or `ignoreCallback`.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                UnionSdkManager.this.exitCallback = callback;
                PayFlowState strategy = UnionSdkManager.this.payFlowController.getStrategy();
                if (strategy instanceof PluginConnection) {
                    if (((PluginConnection) strategy).canExitDirectly()) {
                        UnionSdkManager.this.exitCallback.onExitConfirm();
                        UnionSdkManager.this.exitCallback = null;
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    return;
                }
                UnionSdkManager.this.exitCallback.onExitConfirm();
                UnionSdkManager.this.exitCallback = null;
            }
        });
    }

    /**
     * The add happens on the main thread, so a login result sent before that runnable runs does
     * not reach this listener.
     */
    public void addAccountCallback(Activity activity, final AccountLoginListener callback) {
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.accountCallbacks == null) {
                    UnionSdkManager.this.accountCallbacks = new HashSet<>();
                }
                UnionSdkManager.this.accountCallbacks.add(callback);
            }
        });
    }

    /**
     * High-version plugin connections answer false with null code and message at once. Other
     * connections keep the callback until `onCommunityResult2` delivers and clears it.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (this.context == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    UnionSdkManager.this.communityCallback = callback;
                    PayFlowState strategy = UnionSdkManager.this.payFlowController.getStrategy();
                    if (strategy instanceof PluginConnection && ((PluginConnection) strategy).isHighVersion()) {
                        UnionSdkManager.this.communityCallback.onCommunityResult(false, null, null);
                        UnionSdkManager.this.communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand command = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Sent only while connected; when not connected the role info is dropped, not parked.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (this.context == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    RoleInfoReportCommand command = new RoleInfoReportCommand();
                    command.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Goes through the same gated show path, with its own fixed id.
     */
    public void requestAssistView() {
        showAssistViewFor(StringDecoder2.decode(new byte[]{}, 253));
    }

    /**
     * Does nothing unless a real-name callback is waiting. `Boolean.parseBoolean` accepts "true"
     * in any letter case as 1; anything else, including null, gives 2.
     */
    public void onRealNameCheck(String accountName, String isRealName) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 22) + accountName + StringDecoder2.decode(new byte[]{}, 217) + isRealName);
        if (this.realNameCallback != null) {
            if (isRealName != null) {
                if (Boolean.parseBoolean(isRealName)) {
                    notifyRealNameStatus(1);
                    return;
                } else {
                    notifyRealNameStatus(2);
                    return;
                }
            }
            notifyRealNameStatus(2);
        }
    }

    /**
     * Expects `realNameCallback` to be non-null; the callback is cleared after use, so it fires
     * once.
     */
    private void notifyRealNameStatus(int status) {
        StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 239), String.valueOf(status));
        this.realNameCallback.onRealNameStatus(status);
        this.realNameCallback = null;
    }

    /**
     * When connected, it keeps the callback. Version codes from 1 to 639 fail at once; a code of 0
     * or below, or 640 and up, sends the query, and the answer arrives through
     * `notifyRealNameInfoResult`.
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    UnionSdkManager.this.realNameInfoCallback = callback;
                    int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decryptString(new byte[]{}, 118));
                    if (appVersionCode > 0 && appVersionCode < 640) {
                        if (UnionSdkManager.this.realNameInfoCallback != null) {
                            UnionSdkManager.this.realNameInfoCallback.onGetRealNameInfoFailed();
                            UnionSdkManager.this.realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * Versions at or below 640 get an immediate answer with a fixed result code and an empty
     * message. Newer ones store the callback under the action and send the command. Not connected
     * means no answer at all.
     */
    public void invokeVivoCommand(final Context context, final String action, final String params, final VivoCallback callback) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 184) + action);
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkSdkReady()) {
                    if (Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 162)) <= 640) {
                        callback.onCallbackResult(action, StringDecoder2.decode(new byte[]{}, 64), "");
                        return;
                    }
                    UnionSdkManager.this.vivoCallbacks.put(action, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(action, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * The entry is removed even when no callback is waiting, so a late duplicate result is
     * ignored.
     */
    public void onVivoCallbackResult(String action, String resultCode, String msg) {
        VivoCallback callback = this.vivoCallbacks.get(action);
        if (callback != null) {
            callback.onCallbackResult(action, resultCode, msg);
        }
        this.vivoCallbacks.remove(action);
    }

    /**
     * Order JSON from the service is dropped until a session exists.
     */
    public void notifyAccountSession(final String json) {
        if (this.accountSession != null) {
            this.accountSession.handleOrderJson(json);
        }
    }

    public void onAccountLogin(com.vivo.sdkplugin.params.ReportEntry params) {
        loginAccount(params, false, StringDecoder.decryptString(new byte[]{}, 220));
    }

    /**
     * Shows the assist view and sends the login command with the stored login config. When
     * `accountCenterCheck` is false, every account listener also gets a login success (status 0)
     * and a stats event is reported. The whole call is skipped when the context is gone.
     */
    public void loginAccount(com.vivo.sdkplugin.params.ReportEntry params, boolean accountCenterCheck, String accountId) {
        LOG.i(StringDecoder.decryptString(new byte[]{}, 62), StringDecoder.decryptString(new byte[]{}, 64) + accountCenterCheck);
        if (this.context != null) {
            showAssistViewFor(StringDecoder.decryptString(new byte[]{}, 216));
            ClientLoginCommand command = new ClientLoginCommand();
            command.setCommandParams(SettingsStore.getInstance(this.context).getLoginConfig(), accountCenterCheck);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
            if (!accountCenterCheck) {
                notifyLoginResult(0, params, -1);
                StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 129), new String[0]);
            }
        }
    }

    /**
     * Old-protocol results are keyed by CP order number and newer ones by transaction number;
     * either way the callback gets status 0 and is removed.
     */
    public void onPayOrderFinished(OrderResultInfo info, boolean old) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 75) + info.toString());
        String transNo = old ? info.getCpOrderNumber() : info.getTransNo();
        notifyPayResult(0, info, this.payCallbacks.get(transNo));
        removePayCallback(transNo);
    }

    /**
     * An empty or non-numeric status becomes -100; for example "3" gives 3 and "abc" gives -100.
     * The entry is removed whether or not a callback was found.
     */
    public void onPayOrderResult(OrderResultInfo orderInfo, String statusCode, boolean old) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 150) + orderInfo.toString() + StringDecoder2.decode(new byte[]{}, 25) + statusCode);
        String transNo = old ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        VivoPayCallback callback = this.payCallbacks.get(transNo);
        if (callback != null) {
            int status = -100;
            try {
                if (!TextUtils.isEmpty(statusCode)) {
                    status = Integer.valueOf(statusCode);
                }
            } catch (NumberFormatException ex) {
                LOG.i(StringDecoder.decryptString(new byte[]{}, 46), ex.toString());
            }
            notifyPayResult(status, orderInfo, callback);
        }
        removePayCallback(transNo);
    }

    /**
     * Reports status -1 whatever the `cancelled` flag says, then removes the entry.
     */
    public void onPayOrderCancelled(OrderResultInfo orderInfo, boolean cancelled, boolean old) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 2) + orderInfo.toString() + StringDecoder.decryptString(new byte[]{}, 154) + cancelled);
        String transNo = old ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        notifyPayResult(-1, orderInfo, this.payCallbacks.get(transNo));
        removePayCallback(transNo);
    }

    /**
     * Updates the in-memory pair used by `showAssistViewFor` and persists it, so later processes
     * start with the same size.
     */
    public void setAssistViewSize(int width, int height) {
        if (this.assistViewSize == null) {
            this.assistViewSize = new int[2];
        }
        int[] size = this.assistViewSize;
        size[0] = width;
        size[1] = height;
        SettingsStore.getInstance(this.context).saveAssistViewSize(width, height);
    }

    /**
     * Forwards straight to the feature checker, which must already exist.
     */
    public void notifyStatus(int status, boolean flag) {
        this.featureChecker.dispatchPayStop(status, flag);
    }

    public void notifySwitches(boolean first, boolean second, int value) {
        this.featureChecker.onPayStateChanged(first, second, value);
    }

    /**
     * One-shot: the callback set by `queryVibrateStatus` is cleared after it fires.
     */
    public void onVibrateStatus(int status) {
        if (this.vibrateStatusCallback != null) {
            this.vibrateStatusCallback.onReceivedVibrateStatus(status);
            this.vibrateStatusCallback = null;
        }
    }

    /**
     * One-shot delivery for the callback saved by `requestCommunity`.
     */
    public void onCommunityResult2(boolean result, String errorCode, String errorMsg) {
        if (this.communityCallback != null) {
            this.communityCallback.onCommunityResult(result, errorCode, errorMsg);
            this.communityCallback = null;
        }
    }

    /**
     * Does nothing when either argument is null. Otherwise it calls the callback first, then
     * reports a stats event carrying the status and transaction number.
     */
    public void notifyPayResult(int status, OrderResultInfo orderInfo, VivoPayCallback callback) {
        if (orderInfo != null && callback != null) {
            callback.onVivoPayResult(status, orderInfo);
            String[] values = {null, String.valueOf(status), orderInfo.getTransNo()};
            StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 14), values);
        }
    }

    /**
     * Forwards the service's enable result to the registered handler, if any;
     * `registerSecretaryHandler` reports its own early failures through the same method on the
     * handler.
     */
    public void notifySecretaryEnable(boolean enable, int errorCode) {
        if (this.secretaryHandler != null) {
            this.secretaryHandler.onSecretaryEnable(enable, errorCode);
        }
    }

    /**
     * Codes 0 and 1 are passed to account listeners as a logout (status 2); any other code resets
     * the feature flags. The assist view is hidden at once either way, without the login-state
     * gate of `hideAssistViewFor`.
     */
    public void onSignPayStatus(int errorCode) {
        LOG.i(StringDecoder.decryptString(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 195) + errorCode);
        if (errorCode == 0 || errorCode == 1) {
            notifyLoginResult(2, null, errorCode);
        } else if (this.featureChecker != null) {
            this.featureChecker.resetFlags();
        }
        hideAssistViewAt(this.context.getPackageName(), 0L, StringDecoder2.decode(new byte[]{}, 57));
    }

    /**
     * Results without an agreement number are ignored. The status is parsed as in
     * `onPayOrderResult`, defaulting to -100, and the callback is removed before it is called.
     */
    public void onSignPayFinished(String resultCode, String resultMsg, String agreementNumber) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 163) + resultCode + StringDecoder.decryptString(new byte[]{}, 176) + resultMsg + StringDecoder.decryptString(new byte[]{}, 223) + agreementNumber);
        if (!TextUtils.isEmpty(agreementNumber)) {
            int status = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    status = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException ex) {
                LOG.i(StringDecoder2.decode(new byte[]{}, 195), ex.toString());
            }
            SignPayResultCallback callback = this.signCallbacks.remove(agreementNumber);
            if (callback != null) {
                callback.onSignPayResult(status, resultMsg);
            }
        }
    }

    public void onVivoAuthCheck(String pkgName) {
    }

    /**
     * Removing a missing key is harmless, so callers remove even when no callback was found.
     */
    private void removePayCallback(String transNo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 78) + transNo);
        this.payCallbacks.remove(transNo);
    }

    /**
     * Validates in order: a null or empty list logs an error, no session setup logs an error, and
     * a missing session throws. Sending the complete-order message is queued on the main thread,
     * while the id string and the `containsAnyTransNo` check are done immediately. On the main
     * thread that check therefore runs before the send. Example: ["a","b"] joins to "a",
     * separator, "b".
     */
    public void reportAccountList(final List<String> darenInfos) {
        if (darenInfos == null || darenInfos.isEmpty()) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decryptString(new byte[]{}, 13));
        } else if (!this.sdkInitialized) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decryptString(new byte[]{}, 142));
        } else if (this.accountSession == null) {
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 156));
        } else {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.accountSession.sendCompleteOrder(darenInfos);
                }
            });
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < darenInfos.size(); i++) {
                ids.append(darenInfos.get(i));
                if (i < darenInfos.size() - 1) {
                    ids.append(StringDecoder.decryptString(new byte[]{}, 22));
                }
            }
            boolean result = this.accountSession.containsAnyTransNo(darenInfos);
            if (!TextUtils.isEmpty(ids.toString())) {
                StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 25), result ? StringDecoder2.decode(new byte[]{}, 117) : StringDecoder.decryptString(new byte[]{}, 114), ids.toString());
            }
        }
    }

    /**
     * An age of -1 signals failure; any other age is a success with the given real-name flag. The
     * callback is then cleared.
     */
    public void notifyRealNameInfoResult(boolean isRealName, int age) {
        if (this.realNameInfoCallback != null) {
            if (age == -1) {
                this.realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                this.realNameInfoCallback.onGetRealNameInfoSucc(isRealName, age);
            }
            this.realNameInfoCallback = null;
        }
    }

    /**
     * Ignored once the context is gone. While `SdkInitializer` is disabled, the status is stored
     * for `resumePayFlow`. Non-zero statuses stop here. A zero status initialises the registry and
     * command client, sends launch and reconnect commands, and restores the login state when this
     * package has a registry entry (adding its parent entry if present). It then resumes the
     * feature checker, installs the shutdown hook, shows the assist view and replays any parked
     * request.
     */
    public void onSdkStarted(final int status) {
        if (this.context == null) {
            return;
        }
        String message = StringDecoder2.decode(new byte[]{}, 101) + status + StringDecoder.decryptString(new byte[]{}, 152)
                + String.valueOf(this.payFlowController.getStrategy()) + StringDecoder.decryptString(new byte[]{}, 222)
                + queryAppType(this.context, this.context.getPackageName()) + StringDecoder2.decode(new byte[]{}, 66)
                + "4771" + StringDecoder2.decode(new byte[]{}, 53) + StringDecoder2.decode(new byte[]{}, 21)
                + StringDecoder.decryptString(new byte[]{}, 169) + this.context.getPackageName();
        LOG.i(StringDecoder2.decode(new byte[]{}, 143), message);
        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 69), StringDecoder.decryptString(new byte[]{}, 146));
            SdkInitializer.getInstance().setPendingStatus(status);
            return;
        }
        if (status != 0) {
            return;
        }
        PluginRegistry.getInstance().init(this.context);
        CommandClient.getInstance().init(this.context);
        // The command client is pointed at the controller's current strategy before any command
        // below is sent, so they all use the live connection.
        CommandClient.getInstance().onInvokerChanged(this.payFlowController.getStrategy());
        ClientLaunchCommand command = new ClientLaunchCommand();
        command.setParams(ChannelInfoManager.getInstance().getChannelParams(), Helpers.formatPackageVersion(this.context));
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());
        com.vivo.sdkplugin.params.ReportEntry params = PluginRegistry.getInstance().findEntry(this.context.getPackageName());
        if (params != null) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 112), StringDecoder.decryptString(new byte[]{}, 87) + params.getOpenId());
            RestoreLoginStateCommand command2 = new RestoreLoginStateCommand();
            command2.setCommandPrams(params);
            if (params.hasParent()) {
                com.vivo.sdkplugin.params.ReportEntry parentParams = PluginRegistry.getInstance().getEntry(params.getParentId());
                if (parentParams != null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 41) + parentParams.getOpenId());
                    command2.addParentParam(parentParams);
                }
            }
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command2);
        }
        this.featureChecker.onResume();
        StatsReporter.clearCookies(this.context);
        if (this.appType == 0 || this.appType == 1) {
            this.serviceLauncher.prepare();
        }
        // The hook thread hides the assist view when the JVM shuts down; it is created only once
        // and reused.
        if (this.shutdownHookThread == null) {
            this.shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecoder.decryptString(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 128));
                    UnionSdkManager.this.hideAssistViewAt(UnionSdkManager.this.packageName, 0L, StringDecoder.decryptString(new byte[]{}, 104));
                }
            });
        }
        // `Runtime.addShutdownHook` throws `IllegalArgumentException` for a thread already
        // registered, so on later starts this is caught and logged.
        try {
            Runtime.getRuntime().addShutdownHook(this.shutdownHookThread);
        } catch (Exception e) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 61), StringDecoder.decryptString(new byte[]{}, 168), e);
        }
        showAssistViewFor(StringDecoder2.decode(new byte[]{}, 25));
        // Replayed calls post again and re-check the connection, so a request still not connected
        // is parked once more. Cases 1 and 5 clear their stored fields after replay, while cases
        // 2, 3 and 4 leave them set. Case 6 calls `initAccountSession` directly.
        switch (this.pendingAction) {
            case 0:
                dismissProgressDialog(this.currentActivity);
                if (this.currentActivity != null) {
                    openAccountCenter(this.currentActivity);
                    return;
                }
                return;
            case 1:
                dismissProgressDialog(this.currentActivity);
                if (this.currentActivity != null && this.payInfo != null && this.payCallback != null) {
                    payWithOrder(this.currentActivity, this.payInfo, this.payCallback);
                    this.currentActivity = null;
                    this.payInfo = null;
                    this.payCallback = null;
                    return;
                }
                return;
            case 2:
                dismissProgressDialog(this.currentActivity);
                if (this.currentActivity != null && this.payInfo != null && this.payCallback != null) {
                    payWithChannelCode(this.currentActivity, this.payInfo, this.payCallback, this.payChannel);
                    return;
                }
                return;
            case 3:
                dismissProgressDialog(this.currentActivity);
                if (this.currentActivity != null && this.rechargeInfo != null && this.payCallback != null) {
                    recharge(this.currentActivity, this.rechargeInfo, this.payCallback);
                    return;
                }
                return;
            case 4:
                dismissProgressDialog(this.currentActivity);
                if (this.currentActivity != null && this.pendingUsername != null) {
                    registerLogin(this.currentActivity, this.pendingUsername, this.pendingPassword, this.pendingPhone, this.pendingSmsCode);
                    return;
                }
                return;
            case 5:
                dismissProgressDialog(this.currentActivity);
                if (this.currentActivity != null && this.signPayInfo != null && this.signPayCallback != null) {
                    signPay(this.currentActivity, this.signPayInfo, this.signPayCallback);
                    this.currentActivity = null;
                    this.signPayInfo = null;
                    this.signPayCallback = null;
                    return;
                }
                return;
            case 6:
                initAccountSession();
                return;
            default:
                return;
        }
    }

    /** After the privacy consent: the start state that waited for it goes on. */
    public void resumePayFlow() {
        // A value of -1 means no start status was stored, and nothing is replayed.
        int status = SdkInitializer.getInstance().takePendingStatus();
        if (status != -1 && this.context != null) {
            onSdkStarted(status);
        }
    }

    /**
     * If pay v2 is not supported, it reports an event, clears `sdkInitialized` and returns before
     * any argument check. Otherwise a null context or handler throws. When connected, an already
     * stored handler is kept and the session is built at once. When not connected, the new handler
     * replaces the stored one and setup is parked as code 6.
     */
    public void setMissOrderHandler(Context context, MissOrderEventHandler handler) {
        if (!this.featureChecker.supportsPayV2(context)) {
            StatsReporter.reportEvent(this.context, StringDecoder.decryptString(new byte[]{}, 224), new String[0]);
            this.sdkInitialized = false;
            LOG.e(StringDecoder.decryptString(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 244));
            return;
        }
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 153));
        } else if (handler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 176));
        } else {
            if (checkSdkReady()) {
                this.pendingAction = -1;
                if (this.missOrderHandler == null) {
                    this.missOrderHandler = handler;
                }
                initAccountSession();
                return;
            }
            this.pendingAction = 6;
            this.missOrderHandler = handler;
            LOG.i(StringDecoder.decryptString(new byte[]{}, 244), StringDecoder.decryptString(new byte[]{}, 244));
        }
    }

    /**
     * The connection check runs on the caller's thread. When connected, the entry is added to the
     * registry before the register command is sent, both on the main thread. When not connected,
     * the credentials are held in fields for replay as code 4.
     */
    public void registerLogin(Activity activity, final String username, final String password, final String phone, final String smsCode) {
        if (this.context == null) {
            return;
        }
        if (checkSdkReady()) {
            this.pendingAction = -1;
            final com.vivo.sdkplugin.params.ReportEntry entry = new com.vivo.sdkplugin.params.ReportEntry();
            entry.setUserName(username);
            entry.setPassword(password);
            entry.setPhone(phone);
            entry.setSmsCode(smsCode);
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(UnionSdkManager.this.context.getPackageName(), entry, null);
                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(username, password, phone, smsCode);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
                }
            });
        } else {
            this.pendingAction = 4;
            showProgressDialog(activity);
            this.pendingUsername = username;
            this.currentActivity = activity;
            this.pendingPassword = password;
            this.pendingPhone = phone;
            this.pendingSmsCode = smsCode;
        }
    }

    /**
     * Only the forum and secretary targets do anything; other jump types are accepted and ignored.
     */
    public void jumpTo(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 48));
            return;
        }
        if (this.context == null) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 97));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    /**
     * A null handler throws. Error code 1 means not connected and 2 means no query ability;
     * otherwise a register command is sent and the enable result arrives later through
     * `notifySecretaryEnable`.
     */
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 130));
        }
        this.secretaryHandler = handler;
        if (checkSdkState(false)) {
            if (!this.featureChecker.hasQueryAbility()) {
                this.secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            this.secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Answers 1 when not connected and 2 without the ability, both at once through
     * `onVibrateStatus`. Otherwise the stored callback waits for the service's reply.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                UnionSdkManager.this.vibrateStatusCallback = callback;
                if (!UnionSdkManager.this.checkSdkReady()) {
                    UnionSdkManager.this.onVibrateStatus(1);
                    return;
                }
                if (!UnionSdkManager.this.featureChecker.hasWithholdAbility()) {
                    UnionSdkManager.this.onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), command);
            }
        });
    }

    /**
     * The listener is stored before the command is dispatched, so a reply arriving during dispatch
     * still finds it.
     */
    public void bindBridgeListener(BaseCommand command, com.vivo.sdkplugin.command.BridgeListener listener, String pkgName) {
        this.bridgeListener = listener;
        AuthenticManager.getInstance().dispatchCommand(pkgName, command);
    }

    /**
     * Same ordering as `bindBridgeListener`, for the vibrate result listener.
     */
    public void bindVibrateListener(BaseCommand command, com.vivo.sdkplugin.command.ResultListener listener, String pkgName) {
        this.vibrateListener = listener;
        AuthenticManager.getInstance().dispatchCommand(pkgName, command);
    }

    public void forwardPayInfoToBridge(VivoPayInfo payInfo) {
        if (this.bridgeListener != null) {
            this.bridgeListener.onPayInfo(payInfo);
        }
    }

    public String getSavedAccountId() {
        return FlagStore.getInstance(this.context).getAccountId();
    }

    /**
     * Skipped for a null or finishing activity. Any earlier dialog is dismissed first, and the new
     * one cannot be cancelled by the user. After 3 s it is dismissed again and, if the controller
     * state is still not 0, a short toast is shown. The timer is never cancelled, so it also runs
     * when a replay already closed the dialog.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismissProgressDialog(activity);
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(MessageText.getString(StringDecoder.decryptString(new byte[]{}, 37)));
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.dismissProgressDialog(activity);
                    if (UnionSdkManager.this.payFlowController != null && UnionSdkManager.this.payFlowController.getState() != 0) {
                        Toast.makeText(UnionSdkManager.this.context, MessageText.getString(StringDecoder2.decode(new byte[]{}, 150)), 0).show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Dismisses only when the activity is still alive; the field keeps its reference, and
     * dismissing an already closed dialog again is harmless.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
