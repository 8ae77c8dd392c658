package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import app.task.callback.login.AccountLoginListener;

import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What the game can ask of the SDK: the client that SdkManager loads (VivoSdkClient or PluginSdk) answers it. */
public interface ISdkClient {
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkCallback, InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void reset();

    String getVersion();

    void onCrash(Throwable throwable);

    void doCall(SdkCall call);

    void sendCommand(Context context, String action, String params, VivoCallback callback);

    void getChannelInfo(ChannelInfoCallback callback);

    void login(Activity activity);

    void registerLoginInfo(Activity activity, String userName, String password, String phone, String smsCode);

    void registerAccountCallback(Activity activity, AccountLoginListener callback);

    ReportEntry getUserInfo(String openId);

    void doAuthentication(AuthenticCallback callback, Activity activity, String appId);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payChannel);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void queryOrderResult(String transNo);

    void reportOrderComplete(List<String> transNos, boolean result);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void showCoolLight(int level);

    void gameVibrate(int effectId);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void reportRoleInfo(VivoRoleInfo roleInfo);
}
