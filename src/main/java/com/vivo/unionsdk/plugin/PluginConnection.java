/*
 * Manages the Binder link between the host app and a separate plugin service. It launches the
 * plugin activity when needed, binds the plugin service and registers callback stubs once
 * connected. connect() schedules the first bind, and failures go through bindWithRetry(), which
 * shares retryCount and activityLaunched with the connection callback. onServiceConnected picks an
 * old or new registration protocol by sdkVersion. It then either reports success to the listener
 * or, after a disconnect has set pendingReconnect, replays a reconnect command, the saved login
 * state and the pending command. The AIDL stubs receive login, payment and recharge results from
 * the plugin process and re-post them to the main thread before calling UnionSdkManager.
 */
package com.vivo.unionsdk.plugin;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * 统一 SDK 插件连接管理器
 * 基于 Binder 机制连接插件， 绑定插件服务并启动插件 Activity
 */
public class PluginConnection extends PayFlowState {
    /**
     * Bind attempts in the current bindWithRetry chain; it is reset to 0 when a bind succeeds or
     * when the chain gives up after the third attempt.
     */
    private int retryCount;
    /** 插件 AIDL 服务接口 */
    private ExecuteServiceAIDL aidlService;
    /** Activity 是否已启动 */
    private boolean activityLaunched = false;
    /** 当前连接的 SDK 版本 */
    private int sdkVersion = 0;
    /** 是否挂起重连 */
    private boolean pendingReconnect = false;
    /** 待执行的命令 */
    private BaseCommand pendingCommand = null;
    /** 服务连接回调 */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in a typed proxy; the same field is cleared in
            // onServiceDisconnected, so a null value means no live connection.
            aidlService = ExecuteServiceAIDL.Stub.asInterface(service);
            // 注册插件回调
            try {
                // The 600 threshold is the same one isOldProtocol() uses: older plugins get the
                // three separate callback stubs plus the screen orientation, newer ones a single
                // IClient stub.
                if (sdkVersion < 600) {
                    aidlService.registerCallBack(context.getPackageName(), accountCallback, payCallback,
                            context.getResources().getConfiguration().orientation, singlePayCallback);
                } else {
                    // Passes the current clientCode field, so a value set earlier by
                    // registerClientWithCode is the one used on every later connect.
                    aidlService.registerClient(clientCallback, context.getPackageName(), pluginKey, clientCode, 4771);
                    // Hands the plugin a fresh Binder object tied to this package, which the
                    // plugin side can use to notice that this process has died.
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 117),
                        StringDecoder2.decode(new byte[]{}, 203) + activityLaunched + StringDecoder.decryptString(new byte[]{},
                        164) + retryCount);
                // A failed registration is treated like a failed bind and restarts the retry
                // chain; the early return skips both the success report and the reset of
                // pendingReconnect, so a reconnect is still handled as one on the next connect.
                bindWithRetry();
                e.printStackTrace();
                return;
            }

            LOG.i(StringDecoder.decryptString(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 99) + pendingReconnect);
            // pendingReconnect is false on a first connection, so the listener gets result 0; it
            // is true only after onServiceDisconnected, which selects the state-replay path below
            // instead.
            if (!pendingReconnect) {
                listener.onResult(0);
            } else {
                CommandClient.getInstance()
                        .sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                // The entry looked up here by package name is the one loginResult stored, so login
                // state is restored only if a login succeeded earlier in this process.
                ReportEntry d = PluginRegistry.getInstance().findEntry(context.getPackageName());
                if (d != null) {
                    LOG.d(StringDecoder2
                            .decode(new byte[]{}, 77), StringDecoder.decryptString(new byte[]{},
                            233) + d.getAccountId());
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(d);

                    // For a sub-account the parent entry is attached too; if no parent entry is
                    // registered, the command is still sent with the sub-account alone.
                    if (d.isSubAccount()) {
                        ReportEntry d2 = PluginRegistry.getInstance().getEntry(d.getParentId());
                        if (d2 != null) {
                            LOG.d(StringDecoder2
                                    .decode(new byte[]{},
                                            138), StringDecoder.decryptString(new byte[]{}, 253) + d2.getAccountId());
                            command.addParentParam(d2);
                        }
                    }

                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }

                // Sends the command saved by sendCommand after the login state, so the plugin has
                // the account restored before it runs the command.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                }
            }

            // Cleared on every successful registration so the next connect counts as a first
            // connection unless another disconnect occurs.
            pendingReconnect = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 82) + name);
            // Nulling the service makes canExitDirectly() return true and marks the next
            // onServiceConnected as a reconnect.
            aidlService = null;
            pendingReconnect = true;
            // Pay orders started before the plugin process dropped may have no result callback any
            // more, so they are checked here.
            UnionSdkManager.getInstance().checkPendingPayOrders();
        }
    };
    /** SDK 客户端回调， 处理来自插件进程的命令回调 */
    private IClient clientCallback = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandType, String jsonParams) {
            // Every command from the plugin goes straight to CommandClient; unlike the other
            // stubs, nothing here switches threads.
            CommandClient.getInstance().onReceiveServerCommand(commandType, jsonParams, true);
        }
    };
    /** 账号回调 */
    private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {
        @Override
        public void loginCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 222));
            // Stub methods run on a Binder thread, so the handling is posted to the main looper
            // before UnionSdkManager is called.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 用户取消登录
                    UnionSdkManager.getInstance().onLogoutRequest(StringDecoder.decryptString(new byte[]{}, 216));
                }
            });
        }

        @Override
        public void loginResult(String userId, String userToken, String expendData) {
            LOG.i(
                    StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 162));
            final ReportEntry entry = new ReportEntry();
            entry.setUserId(userId);
            entry.setUserToken(userToken);
            entry.setExtraData(expendData);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The entry is registered before the login is reported, which is what lets
                    // onServiceConnected find it later through findEntry when restoring state.
                    PluginRegistry.getInstance().register(context.getPackageName(), entry, null);
                    UnionSdkManager.getInstance().onAccountLogin(entry);
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 195),
                    StringDecoder.decryptString(new byte[]{}, 87));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLogoutRequest(StringDecoder.decryptString(new byte[]{}, 62));
                }
            });
        }
    };
    /** 支付回调 */
    private IPayAndRechargeCallBack payCallback = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String orderNo, final boolean success, final String data, String message,
                              String signType) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 24), StringDecoder2
                    .decode(new byte[]{}, 11) + orderNo + StringDecoder2.decode(new byte[]{}, 154) + data);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the transaction number is carried into the result object; the remaining
                    // callback arguments are logged or used only to pick the outcome.
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(orderNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayOrderFinished(info, false);
                    } else {
                        // A failure whose data equals one fixed string is reported as a cancel;
                        // any other failure passes its data through as the order result.
                        if (StringDecoder2
                                .decode(new byte[]{}, 55).equals(data)) {
                            UnionSdkManager.getInstance().onPayOrderCancelled(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayOrderResult(info, data, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String rechargeId, final boolean success, final String msg, String message,
                                   String signType) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 111), StringDecoder.decryptString(new byte[]{}, 18) + msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // Recharge results carry no order info, so null is passed in place of an
                        // OrderResultInfo on all three outcomes.
                        UnionSdkManager.getInstance().onPayOrderFinished(null, false);
                    } else {
                        if (StringDecoder2
                                .decode(new byte[]{}, 217).equals(msg)) {
                            UnionSdkManager.getInstance().onPayOrderCancelled(null, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayOrderResult(null, msg, false);
                        }
                    }
                }
            });
        }
    };
    /**
     * Bound to the context's main looper in the constructor; every account and pay callback posts
     * through it.
     */
    private Handler mainHandler;
    /**
     * Single-payment callback, registered only on the old protocol path; it maps results the same
     * way as payResult above but compares against message instead of data.
     */
    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String message, String unionOrder,
                              String orderAmount) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2
                    .decode(new byte[]{}, 125) + transNo + StringDecoder2.decode(new byte[]{}, 238) + message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayOrderFinished(info, false);
                    } else {
                        if (StringDecoder2
                                .decode(new byte[]{}, 189).equals(message)) {
                            UnionSdkManager.getInstance().onPayOrderCancelled(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayOrderResult(info, message, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * The sdkVersion given here decides the registration protocol and the answers of
     * isOldProtocol, isHighVersion and canExitDirectly.
     */
    public PluginConnection(Context context, String pluginId, int clientCode, int sdkVersion,
                            StatusListener listener) {
        super(context, pluginId, clientCode, listener);
        this.sdkVersion = sdkVersion;
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * 连接或重连插件服务
     */
    private boolean bindPluginService() {
        // Explicit intent with action, package and component all set, so only that one service can
        // match.
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 55));
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 231));
        intent.setComponent(new ComponentName(StringDecoder2
                .decode(new byte[]{},
                        126), StringDecoder.decryptString(new byte[]{}, 38)));
        // BIND_AUTO_CREATE starts the service if it is not running; a false return means the
        // system could not bind, which drives the retry logic.
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 启动插件 Activity
     */
    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{}, 147),
                    StringDecoder2.decode(new byte[]{}, 132)));
            // Needed because the context may not be an Activity, and starting an activity from
            // another context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Set only when startActivity did not throw, so a failed launch is attempted again on
            // the next retry.
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 47),
                    StringDecoder.decryptString(new byte[]{}, 158));
        }
    }

    /**
     * 带重试机制的服务绑定逻辑
     */
    private void bindWithRetry() {
        // The plugin activity is launched at most once per retry chain, which can bring the plugin
        // process up before the bind.
        if (!activityLaunched) {
            startPluginActivity();
        }
        retryCount++;
        if (bindPluginService()) {
            activityLaunched = false;
            retryCount = 0;
            return;
        }
        // Recursion bounds the chain to three attempts: with retryCount at 0, failures at counts
        // 1, 2 and 3 stop at 3 and report result 3.
        if (retryCount < 3) {
            bindWithRetry();
        } else {
            // Resetting both fields lets a later sendCommand or reconnect start a fresh chain with
            // a new activity launch.
            activityLaunched = false;
            retryCount = 0;
            if (listener != null) {
                listener.onResult(3);
            }
        }
    }

    /** Without a connected service app that shows the exit prompt, the game exits at once. */
    public boolean canExitDirectly() {
        // True both when no service is bound and when the plugin uses the old protocol (sdkVersion
        // below 600).
        return aidlService == null || isOldProtocol();
    }

    /**
     * Returns true only for versions below 620, for example 610 gives true and 620 gives false.
     */
    public boolean isHighVersion() {
        return sdkVersion < 620;
    }

    @Override
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // When the Helpers device check returns false, the plugin activity is started first so its
        // process is running before the bind.
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }

        // 延迟绑定服务，失败时进入重试
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after connect() on the main thread; a failure hands off to
                // bindWithRetry, which can add up to three more attempts.
                boolean bindService = bindPluginService();
                LOG.i(StringDecoder.decryptString(new byte[]{}, 162), StringDecoder
                        .decryptString(new byte[]{}, 182) + sdkVersion + StringDecoder2.decode(new byte[]{},
                        57) + bindService);
                if (!bindService) {
                    if (retryCount < 3) {
                        bindWithRetry();
                    }
                }
            }
        }, 100);
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public ExecuteServiceAIDL getAidlService() {
        return aidlService;
    }

    public boolean isOldProtocol() {
        return sdkVersion < 600;
    }

    /**
     * 缓存待发送的命令并重新绑定服务
     */
    public void sendCommand(BaseCommand command) {
        LOG.i(StringDecoder.decryptString(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 221)
                + command);
        // The stored command is sent from onServiceConnected only on the reconnect path, after
        // onServiceDisconnected has set pendingReconnect.
        pendingCommand = command;
        bindWithRetry();
    }

    /**
     * 更新客户端编码并重新注册客户端
     */
    public void registerClientWithCode(int clientCode) {
        try {
            // Stored before the remote call so that a later onServiceConnected registers with this
            // code even if this call fails.
            this.clientCode = clientCode;
            // When no service is bound, aidlService is null; that exception, like a remote
            // failure, is caught below and only logged.
            aidlService.registerClient(clientCallback, context.getPackageName(), pluginKey, this.clientCode, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2
                    .decode(new byte[]{}, 247) + e);
        }
    }
}
