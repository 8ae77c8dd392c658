/*
 * Routes an order from this pay type 13 channel to one of two other pay agents registered with
 * PaySdk under types 10 and 11. pay() checks both agents against one shared TipDialog. Each ready
 * agent gets its own copy of the order and a button listener. When both agents are ready the
 * dialog is shown so the user can pick one. When exactly one is ready the order goes straight to
 * PaymentBridge as JSON, and when neither is ready the order finishes with code -2. Four places
 * build analytics events the same way, from AdRequest's order temp info plus its optional JSON
 * extra.
 */
package com.pay.fee;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;
import app.asset.crypto.LogUtils;
import app.asset.crypto.ConfigStore;
import app.adsdk.bridge.AdSdkCore;
import app.cache.net.TipDialog;
import app.cache.net.PayParams;
import app.cache.net.PaySdk;
import app.cache.net.AdRequest;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pay.base.AbstractPay;
import com.evtelin.hub.AnalyticsManager;
import com.deviceinfo.DeviceInfoHelper;
import com.payment.PaymentBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does not charge by itself; it delegates to agents 10 and 11 through PaySdk and reports each step
 * as an analytics event.
 */
public class FeePayChannel extends AbstractPay {
    /**
     * Returned by getPayAttribute and also set on every PayParams copy handed to agents 10 and 11,
     * so those orders carry this channel's attribute.
     */
    public static final int PAY_ATTRIBUTE = 2;
    /**
     * Identifies this channel itself; the agents it hands orders to are looked up separately as 10
     * and 11.
     */
    public static final int PAY_TYPE = 13;
    public static final String DEFAULT_KEY = null;

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public boolean init(Context context) {
        // Repeated calls are idempotent: once initialized, this returns true without reloading fee
        // info or notifying PaySdk again.
        if (isInited()) {
            return true;
        }
        // PaySdk is notified before onInitFinish runs. If initFeeInfo fails, this returns false
        // and the channel stays uninitialized, so every later pay call ends with code -2.
        if (initFeeInfo(context)) {
            PaySdk.getInstance().notifyPayAgentInitialized(this);
            onInitFinish();
            return true;
        }
        return false;
    }

    @Override
    public String getFeeInfoFileName() {
        // The file name is built at runtime by StringDecoder2 rather than stored as a literal.
        return StringDecoder2.decode(new byte[]{}, 124);
    }

    @Override
    public void pay(Activity activity, final PayParams payParams) {
        // An uninitialized channel fails fast with code -2 and never builds a dialog or contacts
        // either agent.
        if (!isInited()) {
            payParams.setResultCode(-2);
            onPayFinish(payParams);
            return;
        }
        // One dialog is shared by both checks, so each ready agent can attach its own button
        // listener to it before the code decides whether to show it.
        final TipDialog dialog = createDialog(payParams);
        // Both checks always run, with no short-circuit. Each ready agent therefore gets its
        // finish listener installed even when only one of them is ready.
        boolean secondaryReady = showSecondaryPayDialog(dialog, payParams);
        boolean baseReady = showBasePayDialog(dialog, payParams);
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 201) + secondaryReady + StringDecoder.decryptString(new byte[]{}, 167) + baseReady);
        if (secondaryReady && baseReady) {
            // Both agents are available: let the user choose in the dialog and report that it was shown
            dialog.show();
            // The dialog is shown whether or not temp info exists. The "shown" event is sent only
            // when AdRequest returns non-null, non-empty temp info.
            HashMap<String, String> tempInfo = AdRequest.getInstance().getOrderTempInfo();

            if (tempInfo != null && !tempInfo.isEmpty()) {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                String diid = DeviceInfoHelper.getDeviceId();
                eventParams.put(StringDecoder.decryptString(new byte[]{}, 130), diid);

                String aid = DeviceInfoHelper.getAppId();
                eventParams.put(StringDecoder2.decode(new byte[]{}, 69), aid);

                // Each field is copied from temp info as-is; a missing key puts a null value into
                // the event map.
                String adid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 188));
                eventParams.put(StringDecoder2.decode(new byte[]{}, 129), adid);

                String pid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 124));
                eventParams.put(StringDecoder.decryptString(new byte[]{}, 13), pid);

                String rt = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 239));
                eventParams.put(StringDecoder2.decode(new byte[]{}, 7), rt);

                String rid = tempInfo.get(StringDecoder2.decode(new byte[]{}, 153));
                eventParams.put(StringDecoder2.decode(new byte[]{}, 116), rid);

                String cid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 184));
                eventParams.put(StringDecoder.decryptString(new byte[]{}, 212), cid);

                // The extra value is a JSON object string. Its entries are merged last, so any key
                // it shares with the fixed fields above overwrites them.
                String extra = tempInfo.get(StringDecoder2.decode(new byte[]{}, 6));

                if (extra != null && extra.length() > 0) {
                    try {
                        Map<String, String> extraMap = ConfigStore.jsonToMap(extra);
                        eventParams.putAll(extraMap);
                    } catch (Exception e) {
                        String errorLog = StringDecoder2.decode(new byte[]{}, 199) + e.toString();
                        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 217), errorLog);
                    }
                }

                AnalyticsManager.getInstance().event(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder.decryptString(new byte[]{}, 232), eventParams);
            }

            // The order is left open here. It is finished later by an agent's finish listener, the
            // close button or one of the image views.
            return;
        }
        // With no ready agent the result matches the uninitialized case: code -2 and no dialog.
        if (!secondaryReady && !baseReady) {
            payParams.setResultCode(-2);
            onPayFinish(payParams);
            return;
        }
        // Only one agent is available: start it directly
        PaymentBridge.startPay(buildPayJson(payParams, secondaryReady ? 11 : 10));
    }

    /**
     * Builds the order as a JSON string for PaymentBridge, with the agent type chosen in pay();
     * for example, if only agent 11 is ready, the type field is 11. A JSONException is only
     * printed, so the returned JSON holds just the fields put before the failure.
     */
    public final String buildPayJson(PayParams payParams, int payType) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[]{}, 239), payParams.getOrderId());
            json.put(StringDecoder2.decode(new byte[]{}, 159), payParams.getRetryCount());
            json.put(StringDecoder.decryptString(new byte[]{}, 116), payParams.getTradeNo());
            json.put(StringDecoder.decryptString(new byte[]{}, 167), payType);
            json.put(StringDecoder.decryptString(new byte[]{}, 206), payParams.getProductName());
            json.put(StringDecoder2.decode(new byte[]{}, 32), payParams.getFeeCode());
            json.put(StringDecoder.decryptString(new byte[]{}, 252), payParams.getExtraInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds the chooser dialog for one order and wires its dismiss paths. If a close button is
     * found, only that button gets a handler here. Otherwise the two image views both route to
     * reportAndDismiss. The agent buttons get their listeners later, from the two show methods.
     */
    public final TipDialog createDialog(final PayParams payParams) {
        final TipDialog dialog = new TipDialog(AdSdkCore.sharedInstance().getDisplayContext(), payParams.getRetryCount(), payParams.getTradeNo());
        // Not cancelable, so the back key cannot dismiss it. It closes only through the listeners
        // set up here or through the agents' finish listeners.
        dialog.setCancelable(false);
        dialog.setTitle(StringDecoder2.decode(new byte[]{}, 208));
        // Returns null when the dialog has no window, before any view lookup. Callers then receive
        // null instead of a dialog.
        if (null == dialog.getWindow()) {
            return null;
        }
        // The view id is found by resource name and type inside the app package at runtime. If no
        // matching view is found, closeBtn is null and the else branch wires the image views
        // instead.
        ImageView closeBtn = (ImageView) dialog.getWindow().findViewById(AdSdkCore.sharedInstance().getDisplayContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decryptString(new byte[]{}, 82), DeviceInfoHelper.getPackageName()));
        if (null != closeBtn) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempInfo = AdRequest.getInstance().getOrderTempInfo();

                    // Same event shape as the "shown" event, but this one also carries the fid
                    // field from temp info.
                    if (tempInfo != null && !tempInfo.isEmpty()) {
                        HashMap<String, String> eventParams = new HashMap<String, String>();
                        String diid = DeviceInfoHelper.getDeviceId();
                        eventParams.put(StringDecoder2.decode(new byte[]{}, 209), diid);

                        String aid = DeviceInfoHelper.getAppId();
                        eventParams.put(StringDecoder.decryptString(new byte[]{}, 8), aid);

                        String adid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 85));
                        eventParams.put(StringDecoder.decryptString(new byte[]{}, 49), adid);

                        String pid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 5));
                        eventParams.put(StringDecoder.decryptString(new byte[]{}, 184), pid);

                        String rt = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 66));
                        eventParams.put(StringDecoder2.decode(new byte[]{}, 226), rt);

                        String rid = tempInfo.get(StringDecoder2.decode(new byte[]{}, 83));
                        eventParams.put(StringDecoder2.decode(new byte[]{}, 167), rid);

                        String cid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 48));
                        eventParams.put(StringDecoder.decryptString(new byte[]{}, 180), cid);

                        String fid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 29));
                        eventParams.put(StringDecoder2.decode(new byte[]{}, 0), fid);
                        String extra = tempInfo.get(StringDecoder2.decode(new byte[]{}, 84));

                        if (extra != null && extra.length() > 0) {
                            try {
                                Map<String, String> extraMap = ConfigStore.jsonToMap(extra);
                                eventParams.putAll(extraMap);
                            } catch (Exception e) {
                                String errorLog = StringDecoder2.decode(new byte[]{}, 57) + e.toString();
                                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 15), errorLog);
                            }
                        }

                        AnalyticsManager.getInstance().event(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder2.decode(new byte[]{}, 229), eventParams);
                    }

                    // The close path always finishes the order with code 2, whether or not an
                    // event was sent, and only then dismisses the dialog.
                    payParams.setResultCode(2);
                    FeePayChannel.this.onPayFinish(payParams);
                    dialog.dismiss();
                }
            });
        } else {
            // In this layout both image views use the same handler, so tapping either one gives
            // the same result: a report and code 2.
            ImageView primaryView = (ImageView) dialog.getWindow().findViewById(AdSdkCore.sharedInstance().getDisplayContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decryptString(new byte[]{}, 128), DeviceInfoHelper.getPackageName()));
            ImageView secondaryView = (ImageView) dialog.getWindow().findViewById(AdSdkCore.sharedInstance().getDisplayContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 196), StringDecoder.decryptString(new byte[]{}, 140), DeviceInfoHelper.getPackageName()));
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decryptString(new byte[]{}, 99));
            // Each listener is attached only if its view exists in the layout.
            if (null != primaryView) {
                primaryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportAndDismiss(payParams, dialog);
                    }
                });
            }
            if (null != secondaryView) {
                secondaryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportAndDismiss(payParams, dialog);
                    }
                });
            }
        }
        // The order amount is passed to the dialog through setProgress.
        dialog.setProgress(payParams.getAmount());
        return dialog;
    }

    /**
     * Shared by both image views in the layout without a close button. It sends the event only
     * when temp info is present, then always finishes with code 2 and dismisses the dialog, in
     * that order.
     */
    public final void reportAndDismiss(final PayParams payParams, final TipDialog dialog) {
        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 27));
        HashMap<String, String> tempInfo = AdRequest.getInstance().getOrderTempInfo();

        if (tempInfo != null && !tempInfo.isEmpty()) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            String diid = DeviceInfoHelper.getDeviceId();
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 217), diid);

            String aid = DeviceInfoHelper.getAppId();
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 82), aid);

            String adid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 231));
            eventParams.put(StringDecoder2.decode(new byte[]{}, 12), adid);

            String pid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 193));
            eventParams.put(StringDecoder2.decode(new byte[]{}, 145), pid);

            // The fields read from temp info here, including fid, are the same set the close
            // handler reports.
            String rt = tempInfo.get(StringDecoder2.decode(new byte[]{}, 12));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 34), rt);

            String rid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 255));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 24), rid);

            String cid = tempInfo.get(StringDecoder2.decode(new byte[]{}, 120));
            eventParams.put(StringDecoder2.decode(new byte[]{}, 186), cid);

            String fid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 158));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 111), fid);
            String extra = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 255));

            if (extra != null && extra.length() > 0) {
                try {
                    Map<String, String> extraMap = ConfigStore.jsonToMap(extra);
                    eventParams.putAll(extraMap);
                } catch (Exception e) {
                    String errorLog = StringDecoder2.decode(new byte[]{}, 5) + e.toString();
                    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 156), errorLog);
                }
            }

            AnalyticsManager.getInstance().event(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder2.decode(new byte[]{}, 228), eventParams);
        }

        // Finishing before dismissing means onPayFinish has already seen code 2 by the time the
        // dialog closes.
        payParams.setResultCode(2);
        onPayFinish(payParams);
        dialog.dismiss();
    }

    /**
     * Checks agent 10 and, only when it is registered and initialized, ties it to the dialog and
     * returns true. Otherwise it changes nothing and returns false.
     */
    public final boolean showBasePayDialog(final TipDialog dialog, final PayParams payParams) {
        AbstractPay abstractPay = PaySdk.getInstance().findPayAgent(10);
        if (null != abstractPay && abstractPay.isInited()) {
            // When agent 10 reports its own finish, this channel just closes the dialog. It does
            // not call its own onPayFinish here.
            abstractPay.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            HashMap<String, String> paramsMap = PayParams.toMap(payParams);
            // setPayAttribute and setPayType below act on a new PayParams built from the map, not
            // on the caller's object.
            final PayParams agentParams = new PayParams(paramsMap);
            agentParams.setPayAttribute(PAY_ATTRIBUTE);
            agentParams.setPayType(10);
            // The order is placed only when the primary button is clicked, not when the dialog is
            // set up.
            dialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportOrder(agentParams, 10);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Mirrors showBasePayDialog for agent 11, using the dialog's secondary listener instead of the
     * primary one.
     */
    public final boolean showSecondaryPayDialog(final TipDialog dialog, final PayParams payParams) {
        AbstractPay abstractPay = PaySdk.getInstance().findPayAgent(11);
        if (null != abstractPay && abstractPay.isInited()) {
            abstractPay.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            HashMap<String, String> paramsMap = PayParams.toMap(payParams);
            final PayParams agentParams = new PayParams(paramsMap);
            agentParams.setPayAttribute(PAY_ATTRIBUTE);
            agentParams.setPayType(11);
            dialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   reportOrder(agentParams, 11);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Places the order with AdRequest, then sends an order event that also records the chosen
     * agent type. The method is static and uses only its arguments and the singletons, so it does
     * not depend on this channel's state.
     */
    public static void reportOrder(PayParams payParams, int payType) {
        Map<String, Object> params = new HashMap<String, Object>();
        String oid = payParams.getOrderId();
        params.put(StringDecoder2.decode(new byte[]{}, 127), oid);
        Integer retryCount = payParams.getRetryCount();
        params.put(StringDecoder.decryptString(new byte[]{}, 36), retryCount);
        String tradeNo = payParams.getTradeNo();
        params.put(StringDecoder.decryptString(new byte[]{}, 68), tradeNo);
        Integer price = payParams.getPrice();
        params.put(StringDecoder.decryptString(new byte[]{}, 27), price);
        String feeCode = payParams.getFeeCode();
        params.put(StringDecoder2.decode(new byte[]{}, 63), feeCode);
        String extraInfo = payParams.getExtraInfo();
        params.put(StringDecoder2.decode(new byte[]{}, 145), extraInfo);
        HashMap<String, String> extras = payParams.getExtras();
        // Extras are copied after the fixed fields, so an extras key that matches a fixed key
        // replaces that value in the order map.
        if (null != extras && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
        }
        // Temp info is read after orderPay returns, so the event uses whatever AdRequest holds at
        // that point.
        AdRequest.getInstance().orderPay(params);
        HashMap<String, String> tempInfo = AdRequest.getInstance().getOrderTempInfo();

        if (tempInfo != null && !tempInfo.isEmpty()) {

            HashMap<String, String> eventParams = new HashMap<String, String>();
            String diid = DeviceInfoHelper.getDeviceId();
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 134), diid);

            String aid = DeviceInfoHelper.getAppId();
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 166), aid);

            String adid = tempInfo.get(StringDecoder2.decode(new byte[]{}, 72));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 72), adid);

            String pid = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 180));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 130), pid);

            String rt = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 132));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 118), rt);

            String rid = tempInfo.get(StringDecoder2.decode(new byte[]{}, 144));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 163), rid);

            String cid = tempInfo.get(StringDecoder2.decode(new byte[]{}, 208));
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 141), cid);

            // The type is sent as text; for example, a click on the primary button gives 10,
            // stored as "10".
            String pt = String.valueOf(payType);
            eventParams.put(StringDecoder.decryptString(new byte[]{}, 195), pt);

            String extra = tempInfo.get(StringDecoder.decryptString(new byte[]{}, 128));

            // The same merge rule applies here: extra entries are added last and win on key
            // clashes, and a parse failure is logged without stopping the event.
            if (extra != null && extra.length() > 0) {
                try {
                    Map<String, String> extraMap = ConfigStore.jsonToMap(extra);
                    eventParams.putAll(extraMap);
                } catch (Exception e) {
                    String errorLog = StringDecoder.decryptString(new byte[]{}, 117) + e.toString();
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 115), errorLog);
                }
            }

            AnalyticsManager.getInstance().event(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder.decryptString(new byte[]{}, 141), eventParams);
        }
    }
}
