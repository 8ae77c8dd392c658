/*
 * Runs one payment at a time through a shared instance. pay or payWithType clears the last
 * payment's state, stores the caller's info and callback, and builds a query map from the order,
 * the stored credentials and the sandbox flag. It appends that map to a base URL and opens the URL
 * through AccountManager. While the URL is held, onResume reopens it and counts each reopening,
 * and finishPay uses up one count per call. Only a finishPay with no count pending hands the
 * stored result, or a fallback failed one, to the callback, reports it and clears state.
 * Credentials from parseConfig or setConfig outlast resetState, and clearConfig drops them.
 */
package com.vivo.unionsdk.pay;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class PayManager {
    private static PayManager instance = null;
    /**
     * Credentials merged into each pay URL; kept by resetState and cleared only by clearConfig.
     */
    private PayConfig config;
    private OrderResultInfo orderResult;
    /**
     * Set just before the pay URL is opened and cleared by resetState; read through isPaying.
     */
    private boolean paying;
    /**
     * Number of finishPay calls still to be ignored: onResume raises it, finishPay lowers it and
     * resetState zeroes it. Example: after two resumes the next two finishPay calls return early
     * and the third one delivers.
     */
    private int resumeCount;
    /**
     * Not touched by resetState or clearConfig, so the setting carries over to every later
     * payment.
     */
    private boolean sandboxMode;
    private VivoPayCallback payCallback;
    private String payUrl;
    private VivoPayInfo payInfo;

    /**
     * Creates the instance on first use; synchronized so two threads calling at once cannot both
     * create one.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears per-payment data but keeps config, sandboxMode and payCallback; the callback stays
     * until the next pay call replaces it.
     */
    private void resetState() {
        this.paying = false;
        this.orderResult = null;
        this.payUrl = null;
        this.payInfo = null;
        this.resumeCount = 0;
    }

    public boolean isPaying() {
        return this.paying;
    }

    public void clearConfig() {
        resetState();
        config = null;
    }

    /**
     * Sends a stats event with an empty parameter array, once the pay URL has been opened.
     */
    private void clearPayData(Context context) {
        String[] params = new String[0];
        StatsReporter.reportEvent(context, StringDecoder.decryptString(new byte[0], 175), params);
    }

    public void parseConfig(String cookie) {
        // Replaces config with CookieHelper's result whatever it is, dropping any earlier
        // credentials.
        config = CookieHelper.parseOrderFromCookie(cookie);
    }

    public void setConfig(ReportEntry reportEntry) {
        // A null entry leaves both config and the account login state unchanged.
        if (reportEntry == null) {
            return;
        }
        // The open id fills both of the first two constructor arguments; the same entry also
        // becomes AccountManager's login result.
        config = new PayConfig(reportEntry.getOpenId(), reportEntry.getOpenId(), reportEntry.getAuthToken());
        AccountManager.getInstance().setLoginResult(reportEntry);
    }

    public void pay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        // Reset first so a result or resume count left by an earlier payment cannot leak into this
        // one.
        this.resetState();
        this.payCallback = vivoPayCallback;
        this.payInfo = vivoPayInfo;
        StatsReporter.reportPayOrder(activity, vivoPayInfo);
        // The order's own map is the base, so the puts below overwrite any entry it already has
        // under the same key.
        Map<String, String> params = this.payInfo.toMapParams();
        params.put(StringDecoder2.decode(new byte[0], 109), StringDecoder.decryptString(new byte[0], 40));
        String orderAmount = this.payInfo.getOrderAmount();
        params.put(StringDecoder.decryptString(new byte[0], 56), orderAmount);
        String productDesc = this.payInfo.getProductDesc();
        params.put(StringDecoder.decryptString(new byte[0], 45), productDesc);
        params.put(StringDecoder.decryptString(new byte[0], 52), StringDecoder2.decode(new byte[0], 175));
        // A null or empty trans number selects a different key and value than a present one.
        if (TextUtils.isEmpty(this.payInfo.getTransNo())) {
            params.put(StringDecoder.decryptString(new byte[0], 23), StringDecoder2.decode(new byte[0], 132));
        } else {
            params.put(StringDecoder2.decode(new byte[0], 119), StringDecoder.decryptString(new byte[0], 22));
        }
        // Adds credentials only when config is set; without it the URL carries none.
        this.putConfigParams(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decryptString(new byte[0], 236), version);
        params.put(StringDecoder.decryptString(new byte[0], 243), StringDecoder.decryptString(new byte[0], 125));
        // sandboxMode only chooses which of two values goes under this one key.
        String mode = this.sandboxMode ? StringDecoder.decryptString(new byte[0], 238) : StringDecoder2.decode(new byte[0], 250);
        params.put(StringDecoder2.decode(new byte[0], 55), mode);
        Map<String, String> extraMap = vivoPayInfo.getExtraMap();
        // Copied only when the extra map exists and holds the key checked here; the value is then
        // read with a key from a separate decoder call.
        if (extraMap != null && extraMap.containsKey(StringDecoder2.decode(new byte[0], 91))) {
            String extraValue = extraMap.get(StringDecoder.decryptString(new byte[0], 89));
            params.put(StringDecoder2.decode(new byte[0], 140), extraValue);
        }
        String baseUrl = StringDecoder.decryptString(new byte[0], 51);
        String url = UrlHelpers.appendParams(baseUrl, params);
        this.payUrl = url;
        // paying turns true before the page opens, so isPaying is already true while it is shown.
        this.paying = true;
        AccountManager.getInstance().openUrlInClient(activity, this.payUrl, 1);
        this.clearPayData(activity.getApplicationContext());
    }

    private void putConfigParams(Map<String, String> map) {
        if (map != null && this.config != null) {
            String value = this.config.getUserId();
            map.put(StringDecoder2.decode(new byte[0], 81), value);
            value = this.config.getOpenId();
            map.put(StringDecoder.decryptString(new byte[0], 133), value);
            value = this.config.getAuthToken();
            map.put(StringDecoder.decryptString(new byte[0], 67), value);
        }
    }

    /**
     * Same flow as pay, but it adds the type as a decimal string (type 3 gives "3") and never
     * copies from the extra map.
     */
    public void payWithType(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int type) {
        this.resetState();
        this.payCallback = vivoPayCallback;
        this.payInfo = vivoPayInfo;
        StatsReporter.reportPayOrder(activity, vivoPayInfo);
        Map<String, String> params = this.payInfo.toMapParams();
        params.put(StringDecoder.decryptString(new byte[0], 225), StringDecoder2.decode(new byte[0], 213));
        String value = String.valueOf(type);
        params.put(StringDecoder2.decode(new byte[0], 32), value);
        value = this.payInfo.getOrderAmount();
        params.put(StringDecoder.decryptString(new byte[0], 115), value);
        value = this.payInfo.getProductDesc();
        params.put(StringDecoder2.decode(new byte[0], 158), value);
        params.put(StringDecoder2.decode(new byte[0], 92), StringDecoder2.decode(new byte[0], 233));
        if (TextUtils.isEmpty(this.payInfo.getTransNo())) {
            params.put(StringDecoder2.decode(new byte[0], 187), StringDecoder.decryptString(new byte[0], 232));
        } else {
            params.put(StringDecoder2.decode(new byte[0], 128), StringDecoder.decryptString(new byte[0], 163));
        }
        this.putConfigParams(params);
        value = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decryptString(new byte[0], 220), value);
        params.put(StringDecoder2.decode(new byte[0], 97), StringDecoder2.decode(new byte[0], 74));
        value = this.sandboxMode ? StringDecoder.decryptString(new byte[0], 21) : StringDecoder.decryptString(new byte[0], 203);
        params.put(StringDecoder.decryptString(new byte[0], 74), value);
        value = UrlHelpers.appendParams(StringDecoder2.decode(new byte[0], 142), params);
        this.payUrl = value;
        this.paying = true;
        AccountManager.getInstance().openUrlInClient(activity, this.payUrl, 1);
        this.clearPayData(activity.getApplicationContext());
    }

    public void onResume(Activity activity) {
        // Needs the URL and pay info of a payment still in progress; once finishPay resets them,
        // resuming does nothing.
        if (!TextUtils.isEmpty(this.payUrl) && this.payInfo != null) {
            // the pay page is opened again; its next finish must not report a result
            ++this.resumeCount;
            AccountManager.getInstance().openUrlInClient(activity, this.payUrl, 1);
        }
    }

    public void setPayResult(int resultCode, String cpOrderNumber, String transNo) {
        // Ignored unless pay info and a callback are set. It only stores the result for finishPay,
        // and a later call replaces an earlier one.
        if (this.payInfo != null && this.payCallback != null) {
            String message = StringDecoder.decryptString(new byte[0], 229) + resultCode
                    + StringDecoder.decryptString(new byte[0], 142) + cpOrderNumber
                    + StringDecoder.decryptString(new byte[0], 21) + transNo;
            LOG.d(StringDecoder.decryptString(new byte[0], 156), message);
            // The price comes from the stored pay info, not from the caller.
            this.orderResult = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber).productPrice(this.payInfo.getOrderAmount()).resultCode(resultCode).build();
        }
    }

    public void finishPay(Context context) {
        // Each pending resume uses up one finish: with resumeCount 1, this call only lowers it to
        // 0 and returns.
        int count = this.resumeCount;
        if (count > 0) {
            this.resumeCount = count - 1;
            return;
        }
        if (this.orderResult == null) {
            // no result was delivered, report a failed order
            this.orderResult = new OrderResultInfo.Builder().transNo(this.payInfo.getTransNo()).cpOrderNumber(this.payInfo.getCpOrderNo()).productPrice(this.payInfo.getOrderAmount()).resultCode(-1).build();
        }
        // Uses payInfo and payCallback from the pay call that started this payment.
        this.payCallback.onVivoPayResult(this.orderResult.getResultCode(), this.orderResult);
        this.notifyResult(context, this.orderResult.getResultCode(), this.payInfo.getTransNo());
        String message = StringDecoder2.decode(new byte[0], 84) + this.orderResult.getResultCode()
                + StringDecoder2.decode(new byte[0], 177) + this.orderResult.getTransNo();
        LOG.d(StringDecoder2.decode(new byte[0], 141), message);
        // Reset runs only after the callback, the stats event and the log, so they all see this
        // payment's data.
        this.resetState();
    }

    /**
     * Sends one stats event whose parameters are a fixed label, the result code as text and the
     * given trans number.
     */
    private void notifyResult(Context context, int resultCode, String transNo) {
        String[] params = new String[]{StringDecoder2.decode(new byte[0], 217), String.valueOf(resultCode), transNo};
        StatsReporter.reportEvent(context, StringDecoder.decryptString(new byte[0], 157), params);
    }

    /**
     * Read only when a pay URL is built, so a change affects the next payment, not one already
     * open.
     */
    public void setSandboxMode(boolean enabled) {
        this.sandboxMode = enabled;
    }
}
