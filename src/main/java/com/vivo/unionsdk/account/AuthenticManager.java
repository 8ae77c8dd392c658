/*
 * Runs one account verification at a time and sends later commands either to a bound plugin
 * service or to CommandClient. startVerify stores the caller's callback, activity and appId and
 * fills the shared params map. It then either starts a PluginConnection, whose onResult later runs
 * PluginContext, or runs PluginContext at once. notifySuccess and notifyFailed end the request:
 * each calls the stored callback, reports a stats event and clears request state through reset.
 * dispatchCommand and hasApkAbility take the remote path whenever the dynamic registry is enabled.
 */
package com.vivo.unionsdk.account;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientRegistry;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.PayFlowState;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthenticManager implements PayFlowState.StatusListener {
    private String appName;
    private String channel;
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Handler() binds to the Looper of the thread that first loads AuthenticHolder, so the
     * debounce task in startVerify runs on that thread.
     */
    private Handler handler = new Handler();
    private String sdkToken;
    private AuthenticCallback callback;
    private Activity activity;
    private String appId;
    /**
     * Set by startVerify and cleared by a delayed task one second later; calls in that window
     * return at once.
     */
    private boolean verifying = false;

    /**
     * Null until initPlugin runs with the dynamic registry enabled, and cleared again by a nonzero
     * onResult or by reset.
     */
    private PluginConnection verifier;

    /**
     * Returns null both when no connection exists and when the connection has no AIDL service yet,
     * so callers must check for null.
     */
    private ExecuteServiceAIDL getRemoteService() {
        if (verifier != null && verifier.getAidlService() != null) {
            return verifier.getAidlService();
        }
        return null;
    }

    /**
     * Overwrites the same three keys on every request; if loadPluginInfo found no entry, the token
     * and app name left from an earlier request are written again.
     */
    private void putParams() {
        params.put(StringDecoder.decryptString(new byte[]{}, 210), channel);
        params.put(StringDecoder.decryptString(new byte[]{}, 139), sdkToken);
        params.put(StringDecoder2.decode(new byte[]{}, 119), appName);
    }

    private void reset() {
        this.activity = null;
        this.verifier = null;
        this.callback = null;
        UnionSdkManager.getInstance().clearVibrateListener();
        UnionSdkManager.getInstance().clearBridgeListener();
    }

    public void notifyFailed(int errorType) {
        String content = StringDecoder2.decode(new byte[]{}, 172) + errorType;
        LOG.d(StringDecoder2.decode(new byte[]{}, 111), content);
        if (callback != null) {
            callback.verifyFailed(errorType);
        }
        // The stats event reads activity before reset sets it to null, so this order must stay.
        StatsReporter.reportEvent(activity, StringDecoder.decryptString(new byte[]{}, 235), String.valueOf(errorType));
        reset();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isDynamicEnabled() {
        return DynamicClientRegistry.getInstance().isEnabled();
    }

    public static class AuthenticHolder {
        public static AuthenticManager instance = new AuthenticManager();
    }

    private AuthenticManager() {
    }

    public static AuthenticManager getInstance() {
        return AuthenticHolder.instance;
    }

    /**
     * Value 0 keeps the connection for later commands; any other value drops it, after which
     * sendCommand sends nothing and checkAbilityRemote returns false. PluginContext runs in either
     * case.
     */
    @Override
    public void onResult(int value) {
        if (value != 0) {
            verifier = null;
        }
        PluginContext.create(callback, activity, appId, channel, sdkToken, appName).execute();
    }

    /**
     * Leaves sdkToken and appName unchanged when the registry has no entry for the package.
     */
    private void loadPluginInfo(String name) {
        ReportEntry entry = PluginRegistry.getInstance().findEntry(name);
        if (entry != null) {
            sdkToken = entry.getSourceOrPkg();
            appName = entry.getAppName();
        }
    }

    public void startVerify(final AuthenticCallback callback, Activity activity, String appId) {
        //避免接口被疯狂调用
        if (verifying) {
            return;
        }
        String content = StringDecoder.decryptString(new byte[]{}, 99) + activity.getPackageName();
        LOG.d(StringDecoder2.decode(new byte[]{}, 30), content);

        // The flag clears one second after an accepted call, whatever the outcome of the
        // verification.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                verifying = false;
            }

        }, 1000);

        verifying = true;

        this.callback = callback;
        this.activity = activity;
        this.appId = appId;

        loadPluginInfo(activity.getPackageName());
        putParams();

        StatsReporter.reportEvent(activity, StringDecoder.decryptString(new byte[]{}, 204));
        //动态版本且支持动态客户端接入的宿主
        initPlugin(activity);
        // With a connection started, PluginContext waits for onResult; otherwise it runs now.
        if (verifier == null) {
            PluginContext.create(callback, activity, appId, channel, sdkToken, appName).execute();
        }
    }

    /**
     * 插件版本使用
     */
    private void sendCommand(String key, BaseCommand command) {
        // The package name is passed as the key; a RemoteException is only logged, so the caller
        // is not told that the command was lost.
        try {
            if ((getRemoteService() != null)) {
                getRemoteService().doCommand(command.getCommandKey(), command.getJsonArg(), key, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 180), e);
        }
    }

    /**
     * Returns false when there is no bound service or the remote call throws.
     */
    private boolean checkAbilityRemote(String abilityId) {
        if (getRemoteService() != null) {
            try {
                return getRemoteService().checkApkAbility(abilityId, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the live map, not a copy, so the next startVerify changes what earlier callers see.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public void notifySuccess() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decryptString(new byte[]{}, 53));
        if (callback != null) {
            callback.verifyOk();
        }
        StatsReporter.reportEvent(activity, StringDecoder.decryptString(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 131));
        reset();
    }

    /**
     * The PluginConnection gets this manager as its listener, which is how onResult is reached.
     */
    private void initPlugin(Context context) {
        if (isDynamicEnabled()) {
            int code = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 189));
            verifier = new PluginConnection(context, StringDecoder2.decode(new byte[]{}, 249), 1, code, this);
            verifier.start();
            CommandClient.getInstance().init(context);
        } else {
            verifier = null;
        }

    }

    /**
     * The choice depends only on the registry flag, not on whether verifier is bound; with the
     * flag on and no service, sendCommand does nothing.
     */
    public void dispatchCommand(String packageName, BaseCommand command) {
        if (isDynamicEnabled()) {
            sendCommand(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    public boolean hasApkAbility(String abilityId) {
        if (isDynamicEnabled()) {
            return checkAbilityRemote(abilityId);
        } else {
            return CommandClient.getInstance().checkApkAbility(abilityId);
        }
    }
}
