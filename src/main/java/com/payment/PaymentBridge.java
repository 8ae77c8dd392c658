/*
 * Static bridge between the game and the PaySdk singleton: most methods forward straight to
 * PaySdk.getInstance4(), while pay orders arrive as a delimited string, as separate arguments or
 * as JSON, and end in processPayOrder or reportGameInfo. The two static listener fields, set
 * through their setters, hold the game's callbacks and are shared by every path. Each is
 * null-checked before use, so events before they are set are skipped. initPay must run once the
 * application is known, to install the agent listener that relays init and finish events to native
 * methods and to payListener.
 */
package com.payment;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.MainHandler;
import app.cache.net.PayParams;
import app.cache.net.SimCarrier;
import app.cache.net.PaySdk;
import app.strings.StringDecoder;

import android.widget.Toast;

import com.pay.base.AbstractPay;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentBridge {
    /**
     * Receives the init and finish events relayed by the agent listener from initPay, and the
     * failure result from finishPayWithFailure; may stay null.
     */
    public static PaySdk.PayAgentListener payListener;
    /**
     * Receives onPayFailed and onPayResult; when null, those callbacks are skipped.
     */
    public static PaySdk.PayCallback extraListener;

    public static void setPayListener(PaySdk.PayAgentListener listener) {
        payListener = listener;
    }

    public static void setExtraListener(PaySdk.PayCallback listener) {
        extraListener = listener;
    }

    public static native void JRkcjo();

    /**
     * Posted to the main thread because a Toast must be shown from the UI thread; message is
     * captured as final for the Runnable.
     */
    public static void showToast(final String message) {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AdSdkCore.sharedInstance().getDisplayContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * resolvePayType is deferred to the main thread, so it runs after this call returns rather
     * than synchronously.
     */
    public static void notifyPayState(final int state) {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PaySdk.getInstance4().resolvePayType(state);
            }
        });
    }

    public static native void UAVVGmEOENuRSbDrQJ(String message);

    public static native void IRRIiHCDifr(HashMap<String, String> result);

    public static native void mUByYLtiMuFQCLCN(int payType, String feeInfo);

    /**
     * Notifies extraListener first, then gives payListener a PayParams whose result code is -1; a
     * null listener just skips its step.
     */
    public static void finishPayWithFailure() {
        if (extraListener != null) {
            extraListener.onPayFailed();
        }

        if (payListener != null) {
            PayParams payParams = new PayParams();
            payParams.setResultCode(-1);
            payListener.onPayFinish(payParams);
        }
    }

    /**
     * Wraps the result map in PayParams and shows it to extraListener. It is then handed to
     * processPayOrder in every case, even when no listener is set.
     */
    public static void dispatchPayResult(HashMap<String, String> resultMap) {
        PayParams payParams = new PayParams(resultMap);
        if (extraListener != null) {
            extraListener.onPayResult(payParams);
        }

        PaySdk.getInstance4().processPayOrder(payParams);
    }

    public static native void yqRWb(String name, int index, int gameidx, String rateparam, String fastpay);

    public static native void dwPnnzlMoe(String url);

    public static native void SOvysv(HashMap<String, String> params);

    public static void initPay() {
        // Returns without installing a listener while the application is unknown, so a later call
        // is needed once it exists.
        if (AdSdkCore.sharedInstance().getApplication() == null) return;

        PaySdk.getInstance4().setPayAgentListener(new PaySdk.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(AbstractPay payAgent) {
                String feeInfo = payAgent.getFeeInfoString();
                // The native fee call happens only when the agent reports fee info; payListener is
                // notified either way.
                if (feeInfo != null) {
                    int payType = payAgent.getPayType();
                    mUByYLtiMuFQCLCN(payType, feeInfo);
                }

                if (payListener != null) {
                    payListener.onInitPayAgentFinish(payAgent);
                }
            }

            @Override
            public void onPayFinish(PayParams payParams) {
                // The result is converted to a map for the native call before the Java listener
                // sees it.
                IRRIiHCDifr(PayParams.toMap(payParams));

                if (payListener != null) {
                    payListener.onPayFinish(payParams);
                }
            }
        });
    }

    public static int getMarketType() {
        return PaySdk.getInstance4().getMarketType();
    }

    public static boolean openMarketUrl(String url) {
        return PaySdk.getInstance4().openMarket(url);
    }

    public static boolean isMoreGame() {
        return PaySdk.getInstance4().isMoreGame();
    }

    public static void showMoreGame() {
        PaySdk.getInstance4().openMoreGame();
    }

    public static boolean isExitGame2() {
        return PaySdk.getInstance4().isExitGame();
    }

    public static void showExitGame() {
        PaySdk.getInstance4().openExitGame();
    }

    public static int getDefaultPayType() {
        return PaySdk.getInstance4().getDefaultPayType();
    }

    public static void setPayMode(int index) {
        PaySdk.getInstance4().setDefaultPayType(index);
    }

    /**
     * Returns the SIM carrier value for the application, not a value from PaySdk.
     */
    public static int getAppId2() {
        return SimCarrier.getSimCarrier(AdSdkCore.sharedInstance().getApplication());
    }

    public static void setOrientation(int direction) {
        // The argument is passed to setSelectedPayType, whatever the parameter name suggests.
        PaySdk.getInstance4().setSelectedPayType(direction);
    }

    public static void showPayPanel(boolean isfirstLogin) {

        // Only true changes state, setting login state 1; false does nothing.
        if (isfirstLogin)
            PaySdk.getInstance4().setLoginState(1);
    }

    public static void openPayCenter() {
        // Only shows PaySdk's loading indicator.
        PaySdk.getInstance4().showLoading();
    }

    public static void showUserCenter() {
        // Only dismisses PaySdk's loading indicator.
        PaySdk.getInstance4().dismissLoading();
    }

    public static boolean openAppraisePage() {
        return PaySdk.getInstance4().openAppraise();
    }

    public static void parseAndPay(String params) {
        // Null input and strings of at most nine characters are dropped without any callback.
        if (params == null || params.length() <= 9) return;

        // parse params
        String[] splitArray = params.split(StringDecoder.decryptString(new byte[]{}, 100), -1);
        // The limit of -1 keeps trailing empty fields, so trailing separators still count toward
        // the nine. Fewer than nine fields returns silently, and fields after the ninth are
        // ignored.
        if (splitArray.length < 9) return;

        // A non-numeric value in field 2, 6 or 7, such as "abc" for the price, throws here. It is
        // swallowed, so the order is dropped with no failure callback.
        try {
            startPayment(splitArray[0], splitArray[1],
                    Integer.parseInt(splitArray[2]), splitArray[3],
                    splitArray[4], splitArray[5],
                    Integer.parseInt(splitArray[6]), Integer.parseInt(splitArray[7]), splitArray[8]);
        } catch (Exception e) {
        }
    }

    /** A pay order from the game: the fee-point code, the price in cents, the pay type, the session and extra data. */
    public static void startPay(String productCode, int price, int payType, String sessionId, String extra) {
        PayParams payParams = new PayParams();
        payParams.setOrderId(productCode);
        // The price is written both as retry count and as amount.
        payParams.setRetryCount(price);
        payParams.setAmount(price);
        payParams.setPayType(payType);
        payParams.setChannel(sessionId);
        payParams.setPayInfo(extra);
        PaySdk.getInstance4().processPayOrder(payParams);
    }

    /** A pay order as a JSON object of PayParams' map keys. */
    public static void startPay(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Malformed JSON reports failure through finishPayWithFailure and sends nothing to
            // PaySdk.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            finishPayWithFailure();
            return;
        }
        PaySdk.getInstance4().processPayOrder(new PayParams(map));
    }

    public static void payWithJson(String json) {
        // Takes exactly the same path as startPay(String).
        startPay(json);
    }

    public static void startPayment(String appId, String itemId,
                                     int itemType, String itemName,
                                     String itemDetail, String payResultUrl,
                                     int price, int cycle, String payParams) {
        // All nine fields are forwarded unchanged; the numeric ones were already parsed by the
        // caller.
        PaySdk.getInstance4().reportGameInfo(appId, itemId, itemType,
                itemName, itemDetail, payResultUrl, price, cycle, payParams);
    }
}
