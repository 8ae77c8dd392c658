/*
 * Concrete client that runs the base initialization and then forwards nearly every interface
 * method to the UnionSdkManager singleton. After super.initSdk it checks isOtherProcess; in a
 * secondary process it logs and returns, so the manager is initialized only in the configured
 * process. Most overrides replace base empty defaults (pay, vibration, light, commands) or the
 * base registerLoginInfo state steps with one manager call. Besides initSdk,
 * registerOrderResultEventHandler is the only method here that tests the process flag itself.
 */
package com.vivo.unionsdk.client;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import app.task.callback.login.AccountLoginListener;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class VivoSdkClient extends BaseSdkClient {

    @Override // com.vivo.unionsdk.client.BaseSdkClient
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkCallback, InitCallback initCallback) {
        // The base call must come first because it sets configInfo and isOtherProcess, which the
        // next lines read.
        super.initSdk(context, str, map, sdkCallback, initCallback);
        if (this.isOtherProcess) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 69));
            return;
        }
        // The manager receives the config object already filled by the base class, including the
        // app type default from checkProcess.
        UnionSdkManager.getInstance().init(context, str, false, this.configInfo);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback realNameInfoCallback) {
        UnionSdkManager.getInstance().getRealNameInfo(activity, realNameInfoCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        UnionSdkManager.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
        // Replaces the base empty reset by releasing the context held by the manager.
        UnionSdkManager.getInstance().releaseContext();
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int color) {
        UnionSdkManager.getInstance().showCoolLight(color);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int duration) {
        UnionSdkManager.getInstance().startVibrate(duration);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        UnionSdkManager.getInstance().requestCommunity(vivoCommunityCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportOrderComplete(List<String> list, boolean z) {
        // Only the list reaches the manager; the boolean argument is not passed on.
        UnionSdkManager.getInstance().reportAccountList(list);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public ReportEntry getUserInfo(String tag) {
        // Looked up in PluginRegistry by tag instead of going through the manager; the entry is
        // returned as findEntry gives it.
        return PluginRegistry.getInstance().findEntry(tag);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        // payV2 goes through the SDK-pushed payment path, while payNowV2 below adds an explicit
        // payment channel value.
        UnionSdkManager.getInstance().payPushedBySdk(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int payChannel) {
        UnionSdkManager.getInstance().payWithChannel(activity, vivoPayInfo, vivoPayCallback, payChannel);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().signPay(activity, signPayInfo, callback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().payWithHoldAgreement(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        // payForGame maps to the manager's plain pay call, distinct from the withhold and sign
        // flows above it.
        UnionSdkManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().recharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        UnionSdkManager.getInstance().exit(activity, vivoExitCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryOrderResult(String str) {
        // The order string is forwarded to refreshAccount; no result is returned here.
        UnionSdkManager.getInstance().refreshAccount(str);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void login(Activity activity) {
        // login opens the account center for the given activity rather than performing a login
        // call directly.
        UnionSdkManager.getInstance().openAccountCenter(activity);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jumpTo(jumpType);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String str, String str2, String str3, String str4) {
        // Overrides the base method, so the StateManager steps to states 3 and 4 done in
        // BaseSdkClient are not performed for this client.
        UnionSdkManager.getInstance().registerLogin(activity, str, str2, str3, str4);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerAccountCallback(Activity activity, AccountLoginListener callback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String str, String str2, VivoCallback vivoCallback) {
        // Replaces the base empty sendCommand by handing context, both strings and the callback to
        // the manager.
        UnionSdkManager.getInstance().invokeVivoCommand(context, str, str2, vivoCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionSdkManager.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // In a secondary process the handler is silently not registered and the caller gets no
        // signal of that.
        if (!this.isOtherProcess) {
            UnionSdkManager.getInstance().setMissOrderHandler(context, missOrderEventHandler);
        }
    }
}
