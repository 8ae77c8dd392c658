/*
 * Tracks one login or payment request at a time against an installed client app and uses that
 * app's version code to choose the route. The route is either an old channel flow left to the
 * caller, a jump command to the client, or a stop screen. requestPay, startPayWithInfo and
 * startJumpPay record the activity, order, callback and a step code. The later callbacks
 * onPayStateChanged, dispatchPayStop and onResume read that step either to replay the request
 * through UnionSdkManager (notifyPayResult) or to report failure (reportPayFailure). Both routes
 * finish with resetState, and resumePending defers the replay until the next onResume.
 */
package com.vivo.unionsdk.account;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayController {
    /**
     * Application context kept for version lookups, settings and toasts, while activity holds the
     * screen of the current request.
     */
    private final Context context;
    private Activity activity;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * Stays -1 unless startJumpPay sets it; it is read only when a step 2 request is replayed
     * through payWithChannelCode.
     */
    private int payType;
    /**
     * started guards requestPay and paying guards startPayWithInfo: each is set on entry and
     * cleared by resetFlags or by reportPayFailure for its own step.
     */
    private boolean started;
    private boolean paying;
    /**
     * Set when a state change arrives while the screen is finishing; onResume then replays the
     * request once and clears it.
     */
    private boolean resumePending;
    // 当前步骤，-1：无操作，0：请求登录，1：请求支付，2：pay with channel code
    private int step;

    public PayController(Context _context) {
        context = _context.getApplicationContext();
        step = -1;
        paying = false;
        payType = -1;
        started = false;
        resumePending = false;
    }

    /**
     * Clears the per-request fields only; the started and paying guards are dropped too only when
     * the client version code is zero or below, so an active guard survives a reset while the
     * client reports a positive version.
     */
    private void resetState() {
        step = -1;
        payInfo = null;
        callback = null;
        payType = -1;
        activity = null;

        int pkgVerCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 150));
        if (pkgVerCode <= 0) {
            resetFlags();
        }
    }

    /**
     * 兼容旧融合包的版本
     */
    private boolean isLegacyVivoVersion() {
        int pkgVerCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 114));
        // A negative version code is treated as the client being absent, so it never counts as
        // legacy.
        if (pkgVerCode < 0) {
            return false;
        }

        // Example: version 500 on a vivo device gives true, and requestPay then returns true at
        // once without recording anything.
        if (pkgVerCode < 600 && Helpers.isVivoMobile()) {
            return true;
        }

        return false;
    }

    public void resetFlags() {
        started = false;
        paying = false;
    }

    public boolean requestPay(Activity act, int type) {
        LOG.i(StringDecoder.decryptString(new byte[]{}, 251), StringDecoder.decryptString(new byte[]{}, 255) + type + StringDecoder2.decode(new byte[]{}, 225) + act);
        // A request already in progress, or a legacy client, returns true without changing any
        // state.
        if (started || isLegacyVivoVersion()) {
            return true;
        }
        // 启动支付下，清理业务缓存状态
        resetState();
        // 恢复状态默认关闭
        resumePending = false;
        started = true;
        // Step 0 marks a login, so a replay opens the account center and a failure triggers a
        // logout.
        step = 0;
        activity = act;
        boolean supportVivoSignIn = false;
        int pkgVerCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 187));
        String minVerCodeStr = ConfigCache.getSharedInstance().getConfig(StringDecoder.decryptString(new byte[]{}, 180), "");
        String configStr = ConfigCache.getSharedInstance().getConfig(StringDecoder.decryptString(new byte[]{}, 231), "");
        boolean minVerCheckEnabled = Boolean.parseBoolean(configStr);
        // minVerCode stays -1 when the config is empty or not a number, and then pkgVerCode <
        // minVerCode is false for any installed version, so the configured minimum check never
        // fires.
        int minVerCode = -1;
        if (!TextUtils.isEmpty(minVerCodeStr)) {
            try {
                minVerCode = Integer.parseInt(minVerCodeStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decryptString(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 71), e);
            }
        }

        // Any single condition stops the request; for example type 2 with version 550, or a
        // non-vivo device at version 700 with a configured minimum of 800 and the flag set to
        // true.
        if (pkgVerCode < 0 ||
                (type == 0 && pkgVerCode < 9) || (type == 2 && pkgVerCode < 600) ||
                (!Helpers.isVivoMobile() && pkgVerCode < 600) ||
                (!Helpers.isVivoMobile() && pkgVerCode < minVerCode && minVerCheckEnabled)) {
            // 没有安装或版本低于要求的版本,回调渠道错误码
            dispatchPayStop(0, true);
            LOG.i(StringDecoder.decryptString(new byte[]{}, 192), StringDecoder.decryptString(new byte[]{}, 70));
        } else {
            // Versions below 600 reach this point only on a vivo device, because the branch above
            // already rejects them on other devices; returning true leaves the channel flow to the
            // caller.
            if (pkgVerCode < 600) {
                // 渠道版本支付
                LOG.i(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 189));
                supportVivoSignIn = true;
            } else if (pkgVerCode >= 600) {
                // 融合版登录
                LOG.i(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 242));
                // Version 600 and above hands the request to the client through jump command 25
                // and returns false.
                launchJumpCommand(act);
            }
        }

        return supportVivoSignIn;
    }

    public boolean checkSdkVersion(Activity act) {
        // activity is stored before the check because dispatchPayStop does nothing while activity
        // is null; for example, version 3369 opens the stop path and returns false.
        activity = act;
        int pkgVerCode = Helpers.getAppVersionCode(activity, StringDecoder.decryptString(new byte[]{}, 190));
        // 版本号低于3370时，中止并通知
        if (pkgVerCode < 3370) {
            dispatchPayStop(0, true);
            return false;
        }

        return true;
    }

    public boolean hasPayAbility() {
        // The three ability checks differ only in the key passed to checkApkAbility.
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decryptString(new byte[]{}, 10));
    }

    public boolean hasWithholdAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 224));
    }

    public boolean hasQueryAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decryptString(new byte[]{}, 229));
    }

    public void onResume() {
        LOG.i(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decryptString(new byte[]{}, 25) + step + StringDecoder.decryptString(new byte[]{}, 171) + resumePending);
        // A pending replay runs at most once per onResume, and the flag is cleared even when
        // nothing was pending.
        if (resumePending) {
            notifyPayResult();
        }
        resumePending = false;
    }

    private void launchJumpCommand(Activity act) {
        // Command code 25 is built for the given activity and sent tagged with that activity's
        // package name.
        JumpCommand cmd = new JumpCommand(act, 25, null);
        CommandClient.getInstance().sendCommandToServer(act.getPackageName(), cmd);
    }

    private void notifyPayResult() {
        LOG.i(StringDecoder.decryptString(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 203) + step);
        // With no activity the method returns before resetState, so the recorded request stays in
        // place.
        if (activity == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decryptString(new byte[]{}, 231));
            return;
        }
        // The step picks which UnionSdkManager call replays the request; step -1 falls to default
        // and only resets.
        switch (step) {
            case 0:
                UnionSdkManager.getInstance().openAccountCenter(activity);
                break;
            case 1:
                UnionSdkManager.getInstance().payWithOrder(activity, payInfo, callback);
                break;
            case 2:
                // pay with channel code
                UnionSdkManager.getInstance().payWithChannelCode(activity, payInfo, callback, payType);
                break;
            default:
                break;
        }

        resetState();
    }

    public boolean startPayWithInfo(Activity act, VivoPayInfo info, VivoPayCallback cb, int type) {
        // 确保当前支付状态不在支付中，且版本兼容
        if (paying || isCompatibleType(type)) {
            return true;
        }

        resetState();

        // 恢复状态默认关闭
        resumePending = false;

        // 修改当前状态，标记为进行支付中
        paying = true;
        // Step 1 marks an order payment, so a failure reports result -1 to the stored callback and
        // clears paying.
        step = 1;

        activity = act;
        payInfo = info;
        callback = cb;

        boolean supportVivoSignIn = false;
        int pkgVerCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 150));
        String minVerCodeStr = ConfigCache.getSharedInstance().getConfig(StringDecoder2.decode(new byte[]{}, 8), "");
        String configStr = ConfigCache.getSharedInstance().getConfig(StringDecoder2.decode(new byte[]{}, 255), "");
        boolean minVerCheckEnabled = Boolean.parseBoolean(configStr);
        int minVerCode = -1;
        if (!TextUtils.isEmpty(minVerCodeStr)) {
            try {
                minVerCode = Integer.parseInt(minVerCodeStr);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 208), e);
            }
        }

        // && binds tighter than ||, so this reads as (order number set and version below 1800) or
        // (withhold payment and version below 2110); for example, a withhold payment at version
        // 2000 is stopped here.
        if (info != null && !TextUtils.isEmpty(info.getCpOrderNo()) && pkgVerCode < 1800 || (info != null) && info.isWithHoldPay() && pkgVerCode < 2110) {
            dispatchPayStop(0, true);
        } else if (pkgVerCode < 0 ||
                (type == 0 && pkgVerCode < 9) ||
                (type == 2 && pkgVerCode < 600) ||
                (!Helpers.isVivoMobile() && pkgVerCode < 600) ||
                (!Helpers.isVivoMobile() && pkgVerCode < minVerCode && minVerCheckEnabled)) {
            // 没有安装或版本低于要求的版本,回调渠道错误码
            dispatchPayStop(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 159));
        } else {
            // As in requestPay, only vivo devices reach this point with a version below 600.
            if (pkgVerCode < 600) {
                // 渠道包登录
                LOG.i(StringDecoder.decryptString(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 117));
                supportVivoSignIn = true;
            } else if (pkgVerCode >= 600) {
                // 融合包登录
                LOG.i(StringDecoder.decryptString(new byte[]{}, 49), StringDecoder.decryptString(new byte[]{}, 180));
                launchJumpCommand(act);
            }
        }

        return supportVivoSignIn;
    }

    public boolean checkPayVersion(Activity act) {
        // activity is stored first so that dispatchPayStop can open the stop screen; for example,
        // version 4100 stops and returns false.
        activity = act;

        int verCode = Helpers.getAppVersionCode(activity, StringDecoder.decryptString(new byte[]{}, 53));

        // 版本号低于4200时，中止并通知
        if (verCode < 4200) {
            dispatchPayStop(0, true);
            return false;
        }

        return true;
    }

    public boolean supportsPayV2(Context context) {
        // Looks up the version through the context argument, which shadows the field, and needs at
        // least 5320.
        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 124));

        return versionCode >= 5320;
    }

    /*
     * @note 版本不满足要求且能取到顶部activity时，跳转客户端并返回false，否则返回true
     */
    public boolean startJumpPay(Activity activity, com.vivo.unionsdk.open.VivoPayInfo info, com.vivo.unionsdk.open.VivoPayCallback callback,
                                int mode, int payCode, boolean isCPOrder) {
        // Unlike the other entry points, this one leaves started and paying untouched; resetState
        // still clears any earlier step.
        resetState();

        // 恢复状态默认关闭
        resumePending = false;

        //判断当前客户端的版本
        int verCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 145));
        LOG.i(StringDecoder.decryptString(new byte[]{}, 30), StringDecoder.decryptString(new byte[]{}, 15) + verCode);
        // priCanDo becomes true if any of the four checks below matches; for example, isCPOrder at
        // version 1200 sets it even on a vivo device.
        boolean priCanDo = false;
        if (info != null && !TextUtils.isEmpty(info.getCpOrderNo()) && verCode < 1800) {
            priCanDo = true;
        }

        // 版本过低
        if (verCode < 21) {
            priCanDo = true;
        }

        //版本小于600，且不是vivo设备
        if (verCode < 600 && !Helpers.isVivoMobile()) {
            priCanDo = true;
        }

        // isCPOrder 时需要版本不低于1500
        if (isCPOrder && verCode < 1500) {
            priCanDo = true;
        }
        //从外部传入的上下文获取不到顶部的activity，则无法跳转到我们的统一支付页，需要原生侧处理。
        Activity topActivity = UnionSdkManager.getInstance().getTopActivity();
        // The request is recorded as step 2 and the client is opened only when a top activity
        // exists; otherwise the method returns true and records nothing.
        if (priCanDo && topActivity != null) {
            step = 2;
            this.activity = activity;
            payInfo = info;
            this.callback = callback;
            payType = mode;

            HashMap<String, String> extrasMap = new HashMap<>();
            // The jump URL carries command code 26 and a true flag, appended as parameters to the
            // prefix.
            extrasMap.put(StringDecoder2.decode(new byte[]{}, 138), String.valueOf(26));
            extrasMap.put(StringDecoder.decryptString(new byte[]{}, 9), String.valueOf(true));
            String commandUrlPrefix = StringDecoder2.decode(new byte[]{}, 38);

            String callbackSchedule = UrlHelpers.appendParams(commandUrlPrefix, extrasMap);
            JumpUtils.jumpToClientActivity(topActivity, callbackSchedule, context.getPackageName(), null);
            return false;
        }
        LOG.w(StringDecoder.decryptString(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 188) + priCanDo + StringDecoder.decryptString(new byte[]{}, 37) + topActivity);
        return true;
    }

    public void dispatchPayStop(int resultCode, boolean shouldFinish) {
        // A null activity returns before any routing, so neither a replay nor a reset happens.
        if (activity == null) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 177));
            return;
        }

        boolean finishing = activity.isFinishing();
        LOG.i(StringDecoder.decryptString(new byte[]{}, 79), StringDecoder.decryptString(new byte[]{}, 50) + resultCode + StringDecoder2.decode(new byte[]{}, 235) + shouldFinish
                + StringDecoder.decryptString(new byte[]{}, 97) + step + StringDecoder.decryptString(new byte[]{}, 198) + finishing);
        // While the screen is still open, result codes 0 and 101 go to the client activity with
        // command 26 and the shouldFinish flag; any other code, or a finishing screen, reports
        // failure when shouldFinish is true and replays otherwise.
        if (!finishing && (resultCode == 0 || resultCode == 101)) {
            HashMap<String, String> extrasMap = new HashMap<>();
            extrasMap.put(StringDecoder.decryptString(new byte[]{}, 14), String.valueOf(26));
            extrasMap.put(StringDecoder.decryptString(new byte[]{}, 56), String.valueOf(shouldFinish));
            String commandUrlPrefix = StringDecoder.decryptString(new byte[]{}, 231);

            String callbackSchedule = UrlHelpers.appendParams(commandUrlPrefix, extrasMap);
            JumpUtils.jumpToClientActivity(activity, callbackSchedule, context.getPackageName(), null);
        } else {
            if (shouldFinish) {
                reportPayFailure();
            } else {
                notifyPayResult();
            }
        }
    }

    public void onPayStateChanged(boolean finishing, boolean jumpToClient, int jumpCommandCode) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 159) + finishing + StringDecoder2.decode(new byte[]{}, 12)
                + jumpToClient + StringDecoder2.decode(new byte[]{}, 44) + jumpCommandCode);
        // jumpCommandCode is only logged; the two flags alone pick between failure, replay and a
        // deferred replay.
        if (!finishing) {
            if (jumpToClient) {
                reportPayFailure();
            } else {
                notifyPayResult();
            }

            //非中断状态，记录当前时间
            if (!jumpToClient) {
                // The last pay time is saved only on the replay path.
                SettingsStore.getInstance(context).saveLastPayTime(System.currentTimeMillis());
            }
        } else {
            // With a PluginConnection strategy the replay runs immediately; the resumePending
            // replay that follows then stops at the null-activity check, because activity is null
            // after resetState or was null already.
            if (UnionSdkManager.getInstance().getCurrentStrategy() instanceof PluginConnection) {
                notifyPayResult();
            }
            resumePending = true;
        }
    }

    private void reportPayFailure() {
        // Step 0 logs out and clears started, and step 1 reports -1 and clears paying. Step 2
        // reports -1 but leaves the guards alone, because startJumpPay never sets them.
        switch (step) {
            case 0:
                UnionSdkManager.getInstance().onLogoutRequest(StringDecoder2.decode(new byte[]{}, 184));
                started = false;
                Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 66), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                UnionSdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                paying = false;
                Toast.makeText(context, StringDecoder.decryptString(new byte[]{}, 242), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                Toast.makeText(context, StringDecoder.decryptString(new byte[]{}, 92), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        // 清理资源状态
        resetState();
    }

    // 旧版本兼容调起渠道包支付，true表示走旧渠道包支付
    private boolean isCompatibleType(int mode) {
        // Version lookups here and in isLegacyVivoVersion return false for a missing client, so
        // neither check blocks a new request in that case.
        int pkgVerCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 181));
        if (pkgVerCode < 0) {
            return false;
        }

        // Example: mode 0 at version 300 on a vivo device gives true; version 5, version 600 or a
        // non-vivo device gives false.
        if (mode == 0 && pkgVerCode < 600 && pkgVerCode >= 9 && Helpers.isVivoMobile()) {
            // 调用旧渠道包支付
            return true;
        } else {
            return false;
        }
    }
}
