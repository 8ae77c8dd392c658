/*
 * Client implementation of the SDK surface that sends account work to AccountManager, payments to
 * PayManager and missed-order handling to a MissOrderHandler, and answers unsupported features
 * with fixed fallback values. initSdk must run first in the main process: it stores the context,
 * app id and init timestamp that exit, order queries and stats reports read later.
 * registerOrderResultEventHandler needs that stored context and creates the order handler that
 * queryOrderResult requires and reportOrderComplete quietly skips without. Real-name lookups go
 * through DataRequester with a local parser and listener. exit shows a blocking confirm dialog
 * whose confirm branch reports the time elapsed since init.
 */
package com.vivo.unionsdk.client;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.order.MissOrderHandler;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.MessageText;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import app.task.callback.login.AccountLoginListener;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginSdk extends BaseSdkClient {

  /**
   * Set by initSdk and null until then; registerOrderResultEventHandler throws while it is null.
   */
  private Context context;
  private String appId;
  /**
   * Wall-clock millis taken at the end of initSdk; the exit confirm branch subtracts it to get the
   * reported exit cost, and it stays 0 if init never got this far.
   */
  private long initTime;
  /**
   * Created only by registerOrderResultEventHandler in the main process; queryOrderResult throws
   * while it is null and reportOrderComplete returns early.
   */
  private MissOrderHandler orderHandler;

  @Override public void initSdk(Context context, String appId, Map<String, String> props,
      SdkInitCallback clientCallback, InitCallback gameCallback) {
    super.initSdk(context, appId, props, clientCallback, gameCallback);
    // A secondary process stops here after logging, so account, registry and stats setup happen
    // only in the main process.
    if (isOtherProcess) {
      LOG.d(StringDecoder.decryptString(new byte[] {}, 165),
          StringDecoder.decryptString(new byte[] {}, 168));
      return;
    }
    AccountManager.getInstance().init(context, configInfo);
    this.context = context;
    this.appId = appId;
    PluginRegistry.getInstance().init(this.context);
    // 统计初始化结束时间
    initTime = System.currentTimeMillis();
    // Init stats payload: the timestamp plus two fixed decoded key/value pairs, sent with type
    // argument 1 and the host package name.
    HashMap<String, String> params = new HashMap<>();
    params.put(StringDecoder.decryptString(new byte[] {}, 215), String.valueOf(initTime));
    params.put(StringDecoder.decryptString(new byte[] {}, 97), StringDecoder.decryptString(new byte[] {}, 172));
    params.put(StringDecoder2.decode(new byte[] {}, 197), StringDecoder.decryptString(new byte[] {}, 123));
    StatsReporter
        .reportWithPackage(params, PluginSdk.this.context, 1, PluginSdk.this.context.getPackageName(), null);
  }

  @Override public void login(final Activity activity) {
    // Login runs off the UI thread inside LoginWorker, which is handed this client and the
    // activity.
    ThreadUtils.runOnWorkerThread(new LoginWorker(this, activity));
  }

  @Override public void getRealNameInfo(Activity activity,
      final VivoRealNameInfoCallback callback) {
    // Params carry the open id and auth token of the user parsed from the stored cookie, plus the
    // general account params added by UrlHelpers.
    final Map<String, String> params = new HashMap<>();
    ReportEntry reportEntry = CookieHelper.parseUserFromCookie(MessageText.sAppContext);
    params.put(StringDecoder.decryptString(new byte[] {}, 221),
        reportEntry.getOpenId());
    params.put(StringDecoder2.decode(new byte[] {}, 202),
        reportEntry.getAuthToken());
    UrlHelpers.appendAccountGeneralParams(activity, params);
    DataLoadListener loadListener = new DataLoadListener() {
      @Override public void onDataLoadFailed(LoadError reason) {
        callback.onGetRealNameInfoFailed();
      }

      @Override public void onDataLoadSucceeded(DataResult data) {
        RealNameResult realNameResult = (RealNameResult) data;
        int realNameState = realNameResult.getRealNameState();
        // Success needs code 200 and a state other than -1, so code 200 with state -1 goes to the
        // failure callback just like a load error.
        if (realNameResult.isSuccess()) {
          callback.onGetRealNameInfoSucc(true, realNameState);
        } else {
          callback.onGetRealNameInfoFailed();
        }
      }
    };

    DataParser parser = new DataParser() {
      @Override public boolean ignorResultCodeCheck() {
        return true;
      }

      @Override public DataResult parseData(JSONObject json) {
        // Only the result code and real-name state are read from the response; judging them is
        // left to isSuccess.
        RealNameResult result = new RealNameResult();
        result.setResultCode(JsonParser.getInt(json, StringDecoder.decryptString(new byte[] {}, 79)));
        result.setRealNameState(JsonParser.getInt(json, StringDecoder.decryptString(new byte[] {}, 209)));
        return result;
      }
    };
    // The parser above builds a RealNameResult, which is why the cast in onDataLoadSucceeded
    // holds.
    DataRequester
        .requestData(StringDecoder.decryptString(new byte[] {}, 233), params, loadListener, parser);
  }

  @Override public void recharge(Activity activity, VivoRechargeInfo rechargeInfo,
      VivoPayCallback callback) {
    // 没有充值能力，直接返回-11
    callback.onVivoPayResult(-11, null);
  }

  @Override public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback,
      int payWay) {
    // payNowV2 passes payWay on to payWithType, while payV2 uses the plain pay path.
    PayManager.getInstance().payWithType(activity, payInfo, callback, payWay);
  }

  @Override public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    PayManager.getInstance().pay(activity, payInfo, callback);
  }

  @Override public ReportEntry getUserInfo(String openId) {
    // The openId argument is not used; whatever is passed, the current login result held by
    // AccountManager is returned.
    return AccountManager.getInstance().getLoginResult();
  }

  @Override public void jumpTo(VivoConstants.JumpType checkUpdate) {
    // Every jump type gets the same short decoded toast, shown on the context stored by initSdk.
    Toast.makeText(this.context,
        StringDecoder.decryptString(new byte[] {}, 2),
        Toast.LENGTH_SHORT).show();
  }

  @Override public void exit(Activity activity, final VivoExitCallback callback) {
    // A null activity or callback ends the call with no dialog and no callback.
    if (activity == null) {
      return;
    }
    if (callback == null) {
      return;
    }
    // With setCancelable(false) and setCanceledOnTouchOutside(false), back press and outside taps
    // do nothing, so the user must pick one of the two buttons.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(StringDecoder.decryptString(new byte[] {}, 239))
        .setNegativeButton(StringDecoder.decryptString(new byte[] {}, 9), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            // Cancel only notifies the game; no config is cleared and nothing is reported.
            callback.onExitCancel();
          }
        }).setPositiveButton(StringDecoder.decryptString(new byte[] {}, 120), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        callback.onExitConfirm();
        // Confirm notifies the game, clears the pay config, then sends the exit stats.
        PayManager.getInstance().clearConfig();

        // 上报退出耗时统计
        long exitCost = System.currentTimeMillis() - initTime;
        // For example, init at 1000 ms and confirm at 61000 ms reports an exit cost of 60000; the
        // timestamp put under the first key comes from a separate clock read, so it may differ
        // slightly.
        HashMap<String, String> params = new HashMap<String, String>();
        String nowTimeStr = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decryptString(new byte[] {}, 102), nowTimeStr);
        params.put(StringDecoder2.decode(new byte[] {}, 242),
            StringDecoder.decryptString(new byte[] {}, 233));
        String exitCostStr = String.valueOf(exitCost);
        params.put(StringDecoder2.decode(new byte[] {}, 68), exitCostStr);
        StatsReporter
            .reportWithPackage(params, PluginSdk.this.context, 1, PluginSdk.this.context.getPackageName(), null);
      }
    }).setCancelable(false);
    AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  @Override public void queryVibrateStatus(VibrateStatusCallback callback) {
    // Always answers with the fixed status 3 without querying the device.
    callback.onReceivedVibrateStatus(3);
  }

  @Override public void requestCommunityInfo(VivoCommunityCallback callback) {
    // 不支持，返回false
    callback.onCommunityResult(false, "", "");
  }

  @Override public void registerSecretaryHandler(Context context, SecretaryHandler callback) {
    // A null handler throws; a non-null one is told the feature is disabled, with code 4.
    if (callback == null) {
      throw new RuntimeException(StringDecoder2.decode(new byte[] {}, 71));
    }
    callback.onSecretaryEnable(false, 4);
  }

  @Override public void queryOrderResult(final String transNo) {
    // registerOrderResultEventHandler must have run first, otherwise this throws.
    if (orderHandler == null) {
      throw new RuntimeException(StringDecoder2.decode(new byte[] {}, 75));
    }
    // The query is posted to the UI thread, and the stats event below is sent right after posting
    // without waiting for it.
    ThreadUtils.runOnUiThread(new SafetyTask() {
      @Override public void doTask() {
        orderHandler.queryMissOrders(transNo, appId);
      }
    });
    StatsReporter.reportEvent(context, StringDecoder2.decode(new byte[] {}, 95), StringDecoder2.decode(new byte[] {}, 243));
  }

  @Override
  public void reportOrderComplete(final List<String> transNos, boolean result) {
    // Unlike queryOrderResult, a missing handler just returns with nothing reported.
    if (orderHandler == null) {
      return;
    }
    ThreadUtils.runOnUiThread(new SafetyTask() {
      @Override public void doTask() {
        orderHandler.reportOrderResult(transNos, appId);
      }
    });
    // 构建上报字符串
    StringBuilder repoBuffer = new StringBuilder();
    // Joins the ids with a decoded separator between entries but not after the last, so ["a","b"]
    // gives a, separator, b; an empty list gives an empty string and no event is sent.
    for (int i = 0; i < transNos.size(); i++) {
      repoBuffer.append(transNos.get(i));
      if (i < transNos.size() - 1) {
        repoBuffer.append(StringDecoder2.decode(new byte[] {}, 221));
      }
    }
    // Whether the handler knows any of these ids picks which of two decoded values the event
    // carries.
    boolean isContainsAny = orderHandler.containsAnyTransNo(transNos);
    if (!TextUtils.isEmpty(repoBuffer.toString())) {
      StatsReporter.reportEvent(context, StringDecoder.decryptString(new byte[] {}, 90), isContainsAny ?
          StringDecoder2.decode(new byte[] {}, 83) : StringDecoder2.decode(new byte[] {}, 123), repoBuffer.toString());
    }
  }

  @Deprecated @Override public void fillRealNameInfo(Activity activity,
      FillRealNameCallback callback) {
    // 此方法已废弃
  }

  @Override public void registerOrderResultEventHandler(Context context,
      MissOrderEventHandler eventHandler) {
    // initSdk must have stored a context first. A secondary process returns without creating a
    // handler, so queryOrderResult throws there.
    if (this.context == null) {
      throw new RuntimeException(StringDecoder.decryptString(new byte[] {}, 30));
    }
    if (isOtherProcess) {
      return;
    }
    orderHandler = new MissOrderHandler(this.context, eventHandler);
    // Registering also switches PayManager into sandbox mode.
    PayManager.getInstance().setSandboxMode(true);
  }

  @Override public void registerAccountCallback(Activity activity, AccountLoginListener callback) {
    AccountManager.getInstance().registerCallback(activity, callback);
  }

  /**
   * Parsed real-name response. The private constructor means only code inside PluginSdk, here the
   * real-name parser, creates instances.
   */
  public static class RealNameResult extends DataResult {

    public int resultCode;
    public int realNameState;

    private RealNameResult() {
    }

    public void setRealNameState(int realNameState) {
      this.realNameState = realNameState;
    }

    public int getRealNameState() {
      return realNameState;
    }

    public boolean isSuccess() {
      // For example, code 200 with state 0 is a success, code 200 with state -1 is not, and any
      // other code is not.
      return resultCode == 200 && realNameState != -1;
    }

    public void setResultCode(int resultCode) {
      this.resultCode = resultCode;
    }
  }
}
