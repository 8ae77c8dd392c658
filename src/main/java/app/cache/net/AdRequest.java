/*
 * Serves as the app's payment facade. Lifecycle, certification, market and exit-game calls are
 * passed unchanged to PaySdk.getInstance4(), and purchases are started through PaymentBridge. The
 * detailed orderPay overloads build orderTempInfo from the order fields, send an analytics event
 * carrying device IDs, and register a trade-id listener. When PaymentBridge reports a trade id,
 * that listener stores a copy of orderTempInfo in payMaps and persists all of payMaps through
 * ConfigStore, and getPayGiftParam later reads the record back and drops it once paid.
 * checkOrderId verifies orders on a worker thread and routes the answer into recordOrder, while
 * consumeOrderLocked and getUnshippedOrderList block their caller on a CountDownLatch until a
 * worker has read CacheManager.
 */
package app.cache.net;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.ConfigStore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.asset.crypto.StringCodec;
import app.http.ApiClient;
import app.model.Record;
import app.model.Reply;
import app.registry.ServiceLocator;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.deviceinfo.DeviceInfoHelper;
import com.pay.base.AbstractPay;
import com.evtelin.hub.AnalyticsManager;
import com.payment.PaymentBridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained through getInstance, so the fields below are shared by every caller of that one
 * instance, including the worker threads and callbacks it starts.
 */
public class AdRequest extends Singleton {

    /**
     * Order records keyed by trade id, each a string map built by buildTempInfo plus extra
     * entries. It is loaded from ConfigStore only when null or empty, and the whole map is written
     * back after each put or paid removal.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Fields of the order currently being placed. Each detailed orderPay replaces it,
     * getPayGiftParam and clearOrderTempInfo empty it, and trade-id callbacks and the fail
     * dialog's close handler read it at the moment they run.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    /**
     * Receives the results of getUnshippedOrderListInThread; while it is null those results are
     * built and logged but delivered to no one.
     */
    private ResultCallback unshippedCallback = null;

    /**
     * Returns the live map rather than a copy, so changes made through it alter this instance's
     * order state. Because orderPay assigns a new map, an earlier returned reference can go stale.
     */
    public static HashMap orderTempInfoOf(AdRequest request) {
        return request.orderTempInfo;
    }

    /**
     * Builds a fresh map from the order fields, turning numbers into text by concatenation. A null
     * userId is stored as the text "null", while null strings passed directly are stored as null
     * values.
     */
    private HashMap<String, String> buildTempInfo(String orderId, int amount,int payType, String orderName, String orderDesc, int itemCount, String productCode, String userId) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 19), StringDecoder.decryptString(new byte[]{}, 252) + orderId);
        HashMap<String, String> orderInfo = new HashMap<>();
        orderInfo.put(StringDecoder.decryptString(new byte[]{}, 180), orderId);
        orderInfo.put(StringDecoder2.decode(new byte[]{}, 18), amount+"");
        orderInfo.put(StringDecoder.decryptString(new byte[]{}, 179), productCode);
        orderInfo.put(StringDecoder2.decode(new byte[]{}, 215), payType +"");
        orderInfo.put(StringDecoder2.decode(new byte[]{}, 63), orderName);
        orderInfo.put(StringDecoder2.decode(new byte[]{}, 131), orderDesc);
        String note1;
        String note2;
        // With a point count the value is the price of one point, otherwise the whole amount.
        if(itemCount!=0){
            // Integer division truncates: amount 100 with itemCount 3 stores "33". The zero check
            // above keeps this division from throwing ArithmeticException.
            int num = amount/itemCount;
            note1 = "" + num;
            note2 = StringDecoder.decryptString(new byte[]{}, 77);
        }else {
            note1 = "" + amount;
            note2 = StringDecoder.decryptString(new byte[]{}, 15);
        }
        // The key depends on the branch taken, so a record holds either the per-point entry or the
        // whole-amount entry, never both.
        orderInfo.put(note2, note1);
        orderInfo.put(StringDecoder2.decode(new byte[]{}, 99), itemCount + "");
        orderInfo.put(StringDecoder.decryptString(new byte[]{}, 121), userId + "");
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decryptString(new byte[]{}, 142) + orderId);
        return orderInfo;
    }

    /**
     * May return null when no callback has been set.
     */
    public static ResultCallback unshippedCallbackOf(AdRequest request) {
        return request.unshippedCallback;
    }

    /**
     * 获得支付通道实例
     */
    public static AdRequest getInstance() {
        // The shared instance comes from Singleton's per-class lookup and is cast back to
        // AdRequest.
        return (AdRequest) Singleton.getInstance(AdRequest.class);
    }

    /**
     * 分发订单的校验结果。
     *
     * @param orderId 订单号。
     * @param status  0 表示成功，其他表示失败。
     */
    public void recordOrder(String orderId, int status) {
        PayParams payInfo;
        // Both branches take the same path and differ only in result code and fixed trade number.
        // Zero means success and is dispatched as code 0; any other status is dispatched as code
        // 1.
        if (status == 0) {
            // When CacheManager holds params for this order, they are dispatched with their own
            // trade data and the method returns early. The fallback object and its log line are
            // then skipped.
            payInfo = CacheManager.obtainInstance().getLegacyConfig(orderId);
            if (payInfo != null) {
                payInfo.setResultCode(0);
                PaySdk.getInstance4().dispatchOrder(payInfo);
                return;
            }
            payInfo = new PayParams();
            payInfo.setTradeNo(StringDecoder.decryptString(new byte[]{}, 16));
            // The order id goes into the product name field, the same field the trade-id callbacks
            // in orderPay read as the trade id.
            payInfo.setProductName(orderId);
            payInfo.setResultCode(0);
            PaySdk.getInstance4().dispatchOrder(payInfo);
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 199));
        } else {
            payInfo = CacheManager.obtainInstance().getLegacyConfig(orderId);
            if (payInfo != null) {
                payInfo.setResultCode(1);
                PaySdk.getInstance4().dispatchOrder(payInfo);
                return;
            }
            payInfo = new PayParams();
            payInfo.setTradeNo(StringDecoder.decryptString(new byte[]{}, 219));
            payInfo.setProductName(orderId);
            payInfo.setResultCode(1);
            PaySdk.getInstance4().dispatchOrder(payInfo);
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decryptString(new byte[]{}, 216));
        }
    }

    /**
     * Each of these hooks only forwards to PaySdk, so the payment SDK sees only the lifecycle
     * events the host chooses to forward here.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaySdk.getInstance4().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PaySdk.getInstance4().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PaySdk.getInstance4().activityOnDestroy(activity);

    }

    public void activityOnNewIntent(Intent intent) {
        PaySdk.getInstance4().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PaySdk.getInstance4().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PaySdk.getInstance4().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PaySdk.getInstance4().activityOnStart(activity);
    }

    /**
     * On Android, attachBaseContext runs before onCreate, so the two application hooks reach
     * PaySdk in that order when the host forwards both.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        PaySdk.getInstance4().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        PaySdk.getInstance4().applicationOnCreate(application);
    }

    /**
     * 检查是不是掉单，并且将掉单数据进行上报。
     *
     * @param orderId 订单ID。
     */
    public void checkAndReportPayOnAccount(final String orderId) {
        // A null or empty id is only logged; no cache lookup or report takes place.
        if (orderId == null || orderId.length() <= 0) {
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 9));
            return;
        }
        // Base report payload: two device identifiers, two fixed pairs and the order id. It is
        // final so the worker thread below can add the optional fields to it.
        final HashMap<String, String> payParams = new HashMap<>();
        payParams.put(StringDecoder.decryptString(new byte[]{}, 48), DeviceInfoHelper.getCachedAndroidIdB());
        payParams.put(StringDecoder2.decode(new byte[]{}, 97), DeviceInfoHelper.getAndroidId());
        payParams.put(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 131));
        payParams.put(StringDecoder.decryptString(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 233));
        payParams.put(StringDecoder.decryptString(new byte[]{}, 5), orderId);
        // The cache read and report run on a new thread, so the method returns at once and the
        // caller gets no result back.
        new Thread() {
            @Override
            public void run() {
                // The cached text is expected to be JSON. An empty value skips the parsing, and
                // the base payload is still reported below.
                String reason = CacheManager.obtainInstance().fetchStringValue(orderId);
                try {
                    if (!TextUtils.isEmpty(reason)) {
                        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 112) + reason);
                        JSONObject result = new JSONObject(reason);

                        // Extra fields are added only when the status field matches the expected
                        // value and a nested data entry is present.
                        if (result.has(StringDecoder2.decode(new byte[]{}, 209)) &&
                                result.getString(StringDecoder2.decode(new byte[]{}, 48)).equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 121))) {

                            if (result.has(StringDecoder2.decode(new byte[]{}, 150))) {
                                // The nested data arrives as a JSON string and has to be parsed a
                                // second time.
                                JSONObject data = new JSONObject(result.getString(StringDecoder.decryptString(new byte[]{}, 14)));
                                if (data.has(StringDecoder.decryptString(new byte[]{}, 140))) {
                                    payParams.put(StringDecoder2.decode(new byte[]{}, 121), result.getString(StringDecoder2.decode(new byte[]{}, 177)));
                                    payParams.put(StringDecoder.decryptString(new byte[]{}, 99), result.getString(StringDecoder.decryptString(new byte[]{}, 175)));
                                }
                            }
                        }
                    }
                    // This event is sent whether or not the extra fields were added, including
                    // when nothing was cached for the order.
                    AnalyticsManager.getInstance().event(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder.decryptString(new byte[]{}, 213), payParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed cached JSON, or a getString on a missing key, lands here. The base
                    // payload is still reported, but under a different event name.
                    AnalyticsManager.getInstance().event(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder2.decode(new byte[]{}, 209), payParams);
                }
            }
        }.start();

    }

    public void checkOrderId(final String orderId) {
        // Calls length() on the id, so a null id throws here, and an empty id starts no thread and
        // dispatches nothing.
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The request URL is the resolved base with the encoded JSON query, holding
                    // just the order id, appended directly.
                    String baseUrl = DeviceInfoHelper.resolveUrl(StringDecoder.decryptString(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 214));
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringDecoder2.decode(new byte[]{}, 82), orderId);
                        baseUrl = baseUrl + StringCodec.encode(json.toString());
                        ApiClient client = new ApiClient();
                        // Blocking HTTP GET; it runs on this worker thread, so the caller is never
                        // held up.
                        String httpResult = client.get(baseUrl).getBody();
                        // An empty response body dispatches nothing, so listeners get neither a
                        // success nor a failure for this order.
                        if (!TextUtils.isEmpty(httpResult)) {
                            JSONObject result = new JSONObject(httpResult);
                            if (result.has(StringDecoder2.decode(new byte[]{}, 28)) &&
                                    result.getString(StringDecoder.decryptString(new byte[]{}, 161)).equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 56)) &&
                                    result.has(StringDecoder2.decode(new byte[]{}, 101))) {

                                // Only an inner status matching the expected value yields result
                                // 0. Any other inner status, or a missing one, yields 1.
                                JSONObject data = new JSONObject(result.getString(StringDecoder2.decode(new byte[]{}, 232)));
                                if (data.has(StringDecoder2.decode(new byte[]{}, 246)) &&
                                        data.getString(StringDecoder.decryptString(new byte[]{}, 40)).equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 188))) {
                                    recordOrder(orderId, 0);
                                } else {
                                    recordOrder(orderId, 1);
                                }
                            } else {
                                // A reply missing the outer status or data is logged in full and
                                // treated as a failed order.
                                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 71), httpResult);
                                recordOrder(orderId, 1);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed response JSON is only printed, and no result is dispatched for
                        // the order.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 清除临时订单信息。
     */
    public void clearOrderTempInfo() {
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decryptString(new byte[]{}, 39));
        // Clears in place, so maps already handed out by getOrderTempInfo or orderTempInfoOf
        // become empty too.
        orderTempInfo.clear();
    }

    public String consumeOrderLocked(final String orderId) {
        // The calling thread waits on this latch until the worker finishes. The one-element array
        // carries the worker's result back across threads.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] resultData = new String[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Reply notice = CacheManager.obtainInstance().fetchAndNotify(orderId);
                    if (notice == null) {
                        // Returning here still runs the finally block, so the waiting caller is
                        // released with an empty string.
                        resultData[0] = "";
                        return;
                    }
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder2.decode(new byte[]{}, 142), notice.getTitle());
                    json.put(StringDecoder.decryptString(new byte[]{}, 231), notice.getNote());
                    json.put(StringDecoder.decryptString(new byte[]{}, 203), notice.isEnabled());
                    json.put(StringDecoder2.decode(new byte[]{}, 165), notice.getSummary());
                    json.put(StringDecoder2.decode(new byte[]{}, 182), notice.getPriority());
                    // Five fields of the Reply are serialized. A JSONException leaves the slot
                    // null, so the method then returns null.
                    resultData[0] = json.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the caller on every path the try covers,
                    // including exceptions.
                    latch.countDown();
                }
            }
        }).start();
        try {
            // If the wait is interrupted, the method returns whatever the slot holds at that
            // moment, which may still be null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 74) + resultData[0]);
        return resultData[0];
    }

    /**
     * 获得缺省的计费信息数据
     *
     * @return 计费信息
     * @see ConfigParser
     */
    public ConfigParser getDefaultFeeInfo() {
        // Returns null when no pay agent is registered for the default pay type.
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * 获得缺省的支付类型。
     *
     * @return 缺省的支付类型
     */
    public int getDefaultPayType() {
        return PaymentBridge.getDefaultPayType();
    }

    /**
     * 获得指定的支付方式的计费信息。
     *
     * @param paytype 支付方式；
     * @return 计费信息
     * @see ConfigParser
     */
    public ConfigParser getFeeInfo(int paytype) {
        // The agent lookup is by pay type number; an unknown type yields no agent and therefore
        // null.
        AbstractPay payBase = PaySdk.getInstance4().findPayAgent(paytype);
        if (payBase != null) {
            return payBase.getFeeInfo();
        }
        return null;
    }

    /**
     * 获得市场类型.
     *
     * @return 市场类型
     */
    public int getMarketType() {
        return PaymentBridge.getMarketType();
    }

    public HashMap<String, String> getOrderTempInfo() {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 131));
        return orderTempInfo;
    }

    public HashMap<String, String> getPayGiftParam(String orderId, boolean paied) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 246), StringDecoder.decryptString(new byte[]{}, 183) + orderId);
        // Clears the current order's temp data first, even on the paths that return null below.
        orderTempInfo.clear();

        // Reduces to "null or empty": an empty cache is reloaded from ConfigStore on every call.
        if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
            payMaps = ConfigStore.loadMaps(StringDecoder2.decode(new byte[]{}, 92));
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 179));
            if (payMaps == null) {
                // When nothing is stored, payMaps stays null and null is returned; putPayMap later
                // replaces the null with a new map.
                return null;
            }
        }

        // Taken before any removal, so a paid lookup still returns the record it deletes. An
        // unknown id returns null.
        HashMap<String, String> maps = payMaps.get(orderId);
        if (paied) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decryptString(new byte[]{}, 253) + orderId);
            // Once paid, the record is removed and every remaining record is rewritten, each
            // wrapped as a JSONObject.
            payMaps.remove(orderId);
            HashMap<String, Object> tempMaps = new HashMap<>();

            for (String key : payMaps.keySet()) {
                HashMap<String, String> values = payMaps.get(key);
                JSONObject jo = new JSONObject(values);
                tempMaps.put(key, jo);
            }
            ConfigStore.saveMaps(StringDecoder.decryptString(new byte[]{}, 213), tempMaps);
        }
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 175) + payMaps.size());
        return maps;
    }

    /**
     * 获得支付方式。
     *
     * @return 支付方式
     */
    public int getPayOperator() {
        return PaymentBridge.getAppId2();
    }

    /**
     * 获得所有未消费的订单信息。
     *
     * @return 返回未消费的订单信息（JSON格式）
     */
    public String getUnshippedOrderList() {
        // Same latch pattern as consumeOrderLocked. With no records the result holds -1 and an
        // empty array; otherwise it holds 200 and one object per record.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] resultData = new String[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                List<Record> noticeList = CacheManager.obtainInstance().fetchItemList();
                try {
                    if (noticeList == null || noticeList.size() == 0) {
                        result.put(StringDecoder.decryptString(new byte[]{}, 107), -1);
                        result.put(StringDecoder.decryptString(new byte[]{}, 221), new JSONArray());
                    } else {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < noticeList.size(); i++) {
                            JSONObject temp = new JSONObject();
                            // Seven fields are copied from each record into one JSON object.
                            temp.put(StringDecoder.decryptString(new byte[]{}, 184), noticeList.get(i).getPrimary());
                            temp.put(StringDecoder.decryptString(new byte[]{}, 82), noticeList.get(i).getSecondary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 120), noticeList.get(i).getTertiary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 208), noticeList.get(i).getSenary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 10), noticeList.get(i).getQuinary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 153), noticeList.get(i).getSeptenary());
                            temp.put(StringDecoder.decryptString(new byte[]{}, 78), noticeList.get(i).getOctonary());
                            // put(i, ...) places each object at its list index, so the array keeps
                            // the list order.
                            array.put(i, temp);
                        }
                        result.put(StringDecoder.decryptString(new byte[]{}, 251), 200);
                        result.put(StringDecoder.decryptString(new byte[]{}, 193), array);
                    }
                    // A JSONException skips this assignment, and the method then returns null.
                    resultData[0] = result.toString();
                } catch (JSONException e) {
                    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 168), StringDecoder.decryptString(new byte[]{}, 211) + e.toString());
                } finally {
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 199) + resultData[0]);
        return resultData[0];
    }

    /**
     * Asynchronous version of getUnshippedOrderList that reports through unshippedCallback instead
     * of returning the JSON.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                List<Record> noticeList = CacheManager.obtainInstance().fetchItemList();
                try {
                    int code;
                    if (noticeList == null || noticeList.size() == 0) {
                        result.put(StringDecoder2.decode(new byte[]{}, 116), -1);
                        result.put(StringDecoder2.decode(new byte[]{}, 49), new JSONArray());
                        // Code 0 goes with the empty result, whose payload carries -1.
                        code = 0;
                    } else {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < noticeList.size(); i++) {
                            JSONObject temp = new JSONObject();
                            temp.put(StringDecoder.decryptString(new byte[]{}, 71), noticeList.get(i).getPrimary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 45), noticeList.get(i).getSecondary());
                            temp.put(StringDecoder.decryptString(new byte[]{}, 12), noticeList.get(i).getTertiary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 51), noticeList.get(i).getSenary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 11), noticeList.get(i).getQuinary());
                            temp.put(StringDecoder2.decode(new byte[]{}, 216), noticeList.get(i).getSeptenary());
                            temp.put(StringDecoder.decryptString(new byte[]{}, 225), noticeList.get(i).getOctonary());
                            array.put(i, temp);
                        }
                        result.put(StringDecoder2.decode(new byte[]{}, 2), 200);
                        result.put(StringDecoder.decryptString(new byte[]{}, 234), array);
                        // Code 1 goes with a non-empty result, whose payload carries 200 and the
                        // array.
                        code = 1;
                    }
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 246) + result.toString());
                    // The field is read when the work finishes, so a callback set after this call
                    // was made still receives the result.
                    if (unshippedCallback != null) {
                        unshippedCallback.onResult(code, result.toString());
                    }
                } catch (JSONException e) {

                    try {
                        JSONObject temp = new JSONObject();

                        temp.put(StringDecoder.decryptString(new byte[]{}, 178), -1);
                        temp.put(StringDecoder.decryptString(new byte[]{}, 0), new JSONArray());
                        if (unshippedCallback != null) {
                            // On a JSON failure, an empty result with code -1 is sent instead, and
                            // a failure while building that fallback is ignored.
                            unshippedCallback.onResult(-1, temp.toString());
                        }
                    }catch (JSONException e1){
                        // ignored
                    }
                }
            }
        }).start();
    }

    /**
     * 初始化SDK
     *
     * @param activity activity实例对象。
     */
    public void init(Context activity) {
        PaySdk.getInstance4().init(activity);
    }

    public boolean isCertificationed() {
        return PaySdk.getInstance4().isCertificationed();
    }

    public boolean isExitGame() {
        return PaySdk.getInstance4().isExitGame();
    }

    public boolean isMoreGame() {
        return PaySdk.getInstance4().isMoreGame();
    }

    public boolean openAppraise() {
        return PaySdk.getInstance4().openAppraise();
    }

    public void openCertification(PaySdk.CertificationListener listener) {
        PaySdk.getInstance4().openCertification(listener);
    }

    public void openExitGame() {
        PaySdk.getInstance4().openExitGame();
    }

    public boolean openMarket(String packageName) {
        return PaySdk.getInstance4().openMarket(packageName);
    }

    public void openMoreGame() {
        PaySdk.getInstance4().openMoreGame();
    }

    public void orderPay(int payType, final HashMap<String, String> orderinfo) {
        // Reads each order field from the map, using defaults when absent. It may adjust the order
        // from fee info, records temp data, reports an analytics event, then starts payment with a
        // copy of the map.
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decryptString(new byte[]{}, 171));

        String orderId = orderinfo.get(StringDecoder2.decode(new byte[]{}, 117)) == null ? StringDecoder.decryptString(new byte[]{}, 255) : orderinfo.get(StringDecoder.decryptString(new byte[]{}, 113));
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 237) + orderId);

        // Integer.parseInt throws NumberFormatException on non-numeric text, and it propagates
        // before any state is changed.
        int amount = Integer.parseInt(orderinfo.get(StringDecoder2.decode(new byte[]{}, 82)) == null ? StringDecoder2.decode(new byte[]{}, 252) : orderinfo.get(StringDecoder.decryptString(new byte[]{}, 59)));
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 210), StringDecoder.decryptString(new byte[]{}, 85) + amount);

        int orderType = Integer.parseInt(orderinfo.get(StringDecoder.decryptString(new byte[]{}, 35)) == null ? "" : orderinfo.get(StringDecoder2.decode(new byte[]{}, 170)));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 15) + orderType);

        String orderName = orderinfo.get(StringDecoder2.decode(new byte[]{}, 238)) == null ? "" : orderinfo.get(StringDecoder2.decode(new byte[]{}, 217));
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 101) + orderName);

        String note = orderinfo.get(StringDecoder.decryptString(new byte[]{}, 36)) == null ? "" : orderinfo.get(StringDecoder.decryptString(new byte[]{}, 54));


        int itemCount = Integer.parseInt(orderinfo.get(StringDecoder2.decode(new byte[]{}, 59)) == null ? StringDecoder2.decode(new byte[]{}, 81) : orderinfo.get(StringDecoder2.decode(new byte[]{}, 53)));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 77) + itemCount);

        String productCode = orderinfo.get(StringDecoder.decryptString(new byte[]{}, 163)) == null ? ""
                : orderinfo.get(StringDecoder2.decode(new byte[]{}, 139));
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 5), StringDecoder.decryptString(new byte[]{}, 223) + productCode);

        String userId = orderinfo.get(StringDecoder2.decode(new byte[]{}, 230)) == null ? ""
                : orderinfo.get(StringDecoder2.decode(new byte[]{}, 181));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decryptString(new byte[]{}, 17)+userId);

        String callBack = orderinfo.get(StringDecoder2.decode(new byte[]{}, 109)) == null ? ""
                : orderinfo.get(StringDecoder2.decode(new byte[]{}, 92));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 57)+callBack);

        String desc = orderinfo.get(StringDecoder.decryptString(new byte[]{}, 16)) == null ? ""
                : orderinfo.get(StringDecoder2.decode(new byte[]{}, 62));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 48) + desc);

        String returnUrl = orderinfo.get(StringDecoder.decryptString(new byte[]{}, 162)) == null ? ""
                : orderinfo.get(StringDecoder.decryptString(new byte[]{}, 75));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 243) + returnUrl);

        String payName = orderinfo.get(StringDecoder.decryptString(new byte[]{}, 99)) == null ? ""
                : orderinfo.get(StringDecoder2.decode(new byte[]{}, 120));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 75) + payName);

        String sessionId = orderinfo.get(StringDecoder.decryptString(new byte[]{}, 67)) == null ? StringDecoder.decryptString(new byte[]{}, 250) : orderinfo.get(StringDecoder.decryptString(new byte[]{}, 191));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 191) + sessionId);

        String appInfo = orderinfo.get(StringDecoder2.decode(new byte[]{}, 49)) == null ? ""
                : orderinfo.get(StringDecoder2.decode(new byte[]{}, 103));
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 75) + appInfo);


        // Pay type 0 skips the fee lookup, and the caller's amount is used as given.
        if (payType == 0) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 92), StringDecoder.decryptString(new byte[]{}, 125) + payType);
        } else {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decryptString(new byte[]{}, 53) + payType);
            ConfigParser feeInfo = getDefaultFeeInfo();
            // Without fee info (no agent for the default type), the caller's amount is kept and
            // the order continues.
            if (feeInfo != null) {
                ConfigParser.ConfigItem item = feeInfo.findByName(orderId);
                // An order id that is not in the fee list ends the call: no temp info, no event
                // and no payment.
                if (item == null) {
                    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 222));
                    return;
                }

                // The fee item's count replaces the amount. With an item count of 6 and a passed
                // amount of 1, the temp info and event both carry 6.
                amount = item.getCount();
                String price = item.getValue();
                String value = Integer.toString(amount);
                // These writes change the caller's own map, and they reach the payment through the
                // copy made before orderPay(Map).
                orderinfo.put(StringDecoder2.decode(new byte[]{}, 141), value);
                orderinfo.put(StringDecoder2.decode(new byte[]{}, 32), price);
                // Only a missing or empty description is filled, using the item's URL value.
                if (desc== null ||desc.length() <= 0) {
                        String tempDesc = item.getUrl();
                        orderinfo.put(StringDecoder2.decode(new byte[]{}, 127), tempDesc);

                }


            }
        }
        // The pay-type entry of the temp info is filled from the order type read from the map, not
        // from the payType argument.
        orderTempInfo = buildTempInfo(orderId, amount, orderType, orderName, note, itemCount,productCode,userId);




        // Analytics payload with device identifiers and the order fields; the click time below is
        // not part of it.
        HashMap<String, String> map = new HashMap<>();

        map.put(StringDecoder2.decode(new byte[]{}, 94), DeviceInfoHelper.getCachedAndroidIdB());
        map.put(StringDecoder.decryptString(new byte[]{}, 176), DeviceInfoHelper.getAndroidId());

        map.put(StringDecoder2.decode(new byte[]{}, 194), orderName);
        map.put(StringDecoder.decryptString(new byte[]{}, 215), note);

        map.put(StringDecoder.decryptString(new byte[]{}, 226), amount+"");
        map.put(StringDecoder2.decode(new byte[]{}, 203), itemCount+"");

        map.put(StringDecoder.decryptString(new byte[]{}, 238),userId);
        map.put(StringDecoder2.decode(new byte[]{}, 177), orderType+"");
        map.put(StringDecoder2.decode(new byte[]{}, 196), productCode);

        map.put(StringDecoder.decryptString(new byte[]{}, 13), sessionId);

        // The app info is parsed as a JSON object and merged into the event payload. A parse
        // failure is logged and the order still proceeds, and the raw text is kept in the temp
        // info only on success.
        if (appInfo!= null &&appInfo.length() > 0) {
            try {
                Map<String, String> appMap = ConfigStore.jsonToMap(appInfo);
                map.putAll(appMap);
                orderTempInfo.put(StringDecoder.decryptString(new byte[]{}, 81), appInfo);
            } catch (Exception e) {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 158) + e.toString());
            }
        }

        String biuldClickTime = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 162), biuldClickTime);

        AnalyticsManager.getInstance().event(
                AdSdkCore.sharedInstance().getDisplayContext(),
                StringDecoder2.decode(new byte[]{}, 198), map);

        // Registered before payment starts so the trade id for this order can be caught. The
        // callback reads the orderTempInfo field when it fires, not the map built here.
        setTradeIdListener(new PaySdk.PayCallback() {
            @Override
            public void onTradeId(PayParams userInfo) {
                String trandeIdTemp = userInfo.getProductName();

                // Only a trade id longer than one character, together with non-empty temp info, is
                // recorded.
                if (trandeIdTemp != null && trandeIdTemp.length() > 1) {
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        orderTempInfo.put(StringDecoder.decryptString(new byte[]{}, 91), trandeIdTemp);
                        // putPayMap stores a clone, so later changes to orderTempInfo do not alter
                        // the saved record.
                        putPayMap(trandeIdTemp, orderTempInfo);
                    }
                }
            }

            @Override
            public void onPrepare() {
            }
        });
        // A shallow copy is passed on, so the default pay type orderPay(Map) may add goes into the
        // copy and not the caller's map.
        HashMap pamras = new HashMap(orderinfo);
        orderPay(pamras);


    }

    public void orderPay(String productCode) {
        // Uses an empty session id and goes through the fee-list lookup, so a code missing from
        // the list starts nothing.
        orderPay(productCode, "");
    }

    public void orderPay(String productCode, int price) {
        // Uses the default pay type and an empty session id.
        orderPay(productCode, price,getDefaultPayType(),"");
    }

    public void orderPay(String productCode, int price, int payType, String sessionId) {
        // The same as the five-argument version with an empty extra string.
        PaymentBridge.startPay(productCode, price,  payType,sessionId ,"");
    }

    public void orderPay(String productCode, int price, int payType, String sessionId , String extra) {
        PaymentBridge.startPay(productCode, price,  payType,sessionId ,extra);
    }

    /**
     * 计费下单接口。
     *
     * @param orderId        订单ID；
     * @param amount         订单所需的金额；
     * @param payType        支付类型；
     * @param orderName      订单名称；
     * @param orderDesc      订单的描述；
     * @param itemCount      计费点数量；
     * @param productCode    计费点的Code；
     * @param userId         用户Id;
     * @param callback       传给下单接口的参数；
     * @param extraParams    其他参数；
     */
    public void orderPay(String orderId, int amount, int payType, String orderName, String orderDesc, int itemCount, String productCode, String userId, String callback, String extraParams) {
        Log.d(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decryptString(new byte[]{}, 72));
        // Here the payType argument fills the temp info's pay-type entry.
        orderTempInfo = buildTempInfo(orderId, amount, payType, orderName, orderDesc, itemCount,productCode,userId);

        HashMap<String, String> map = new HashMap<>();

        map.put(StringDecoder2.decode(new byte[]{}, 227), DeviceInfoHelper.getCachedAndroidIdB());
        map.put(StringDecoder.decryptString(new byte[]{}, 69), DeviceInfoHelper.getAndroidId());
        map.put(StringDecoder.decryptString(new byte[]{}, 227), orderName);
        map.put(StringDecoder2.decode(new byte[]{}, 81), orderDesc);
        map.put(StringDecoder2.decode(new byte[]{}, 86), amount+"");
        map.put(StringDecoder2.decode(new byte[]{}, 140), itemCount+"");
        map.put(StringDecoder.decryptString(new byte[]{}, 108), userId);
        map.put(StringDecoder2.decode(new byte[]{}, 193), payType+"");
        map.put(StringDecoder.decryptString(new byte[]{}, 80), productCode);
        map.put(StringDecoder.decryptString(new byte[]{}, 75), extraParams);

        String biuldClickTime = String.valueOf(System.currentTimeMillis());
        // The click time goes only into the temp info, so it reaches payMaps when the trade id
        // arrives.
        orderTempInfo.put(StringDecoder.decryptString(new byte[]{}, 190), biuldClickTime);

        AnalyticsManager.getInstance().event(
                AdSdkCore.sharedInstance().getDisplayContext(),
                StringDecoder2.decode(new byte[]{}, 185), map);

        setTradeIdListener(new PaySdk.PayCallback() {
            @Override
            public void onTradeId(PayParams userInfo) {
                String tradeIdTemp = userInfo.getProductName();
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 42) + tradeIdTemp);
                if (tradeIdTemp != null && tradeIdTemp.length() > 1) {
                    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 29));
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 247), tradeIdTemp);
                        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 76) + tradeIdTemp);
                        putPayMap(tradeIdTemp, orderTempInfo);
                    }
                }
            }

            @Override
            public void onPrepare() {
            }
        });
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 97));
        // Continues with the order id as the product code and the callback text as the session id.
        // Payment starts only if the default fee info has an item with that name, and its price is
        // the item's count.
        orderPay(orderId, callback);
    }

    public void orderPay(String productCode, int price, String sessionId) {
        orderPay(productCode, price, getDefaultPayType(), sessionId);
    }

    public void orderPay(String productCode, String sessionId) {
        // Does nothing when there is no fee info or no matching item; the caller gets no sign of
        // this.
        ConfigParser feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            ConfigParser.ConfigItem item = feeInfo.findByName(productCode);

            if (item != null) {
                orderPay(productCode, item.getCount(), getDefaultPayType(), sessionId);
            }
        }
    }

    public void orderPay(Map<String, Object> params) {
        // A null map is ignored. The default pay type is added only when the map lacks its key,
        // and the map is modified in place.
        if (params != null) {
            if (!params.containsKey(StringDecoder2.decode(new byte[]{}, 190))) {
                Integer payType = getDefaultPayType();
                params.put(StringDecoder2.decode(new byte[]{}, 39), payType);
            }
            JSONObject json = new JSONObject(params);
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 41), StringDecoder.decryptString(new byte[]{}, 144) + json.toString());
            // The whole map is serialized to one JSON string, and PaymentBridge receives that
            // text.
            PaymentBridge.payWithJson(json.toString());
        }
    }

    public void putPayMap(String orderId, HashMap<String, String> orderInfo) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 15));
        // Reloads stored records when the cache is null or empty, and starts a new map when the
        // store has none.
        if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 157), StringDecoder.decryptString(new byte[]{}, 219));
            payMaps = ConfigStore.loadMaps(StringDecoder2.decode(new byte[]{}, 123));
            if (payMaps == null) {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 184));
                payMaps = new HashMap<>();
            } else {
                LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 213), StringDecoder.decryptString(new byte[]{}, 86));
            }
        }
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 72));
        // A shallow clone detaches the stored record from the caller's map.
        HashMap<String, String> map = (HashMap) orderInfo.clone();
        payMaps.put(orderId, map);
        HashMap<String, Object> temp = new HashMap<>();
        // Every call rewrites the full set of records, each wrapped as a JSONObject, not just the
        // new one.
        for (String key : payMaps.keySet()) {
            HashMap<String, String> values = payMaps.get(key);
            JSONObject jo = new JSONObject(values);
            temp.put(key, jo);
        }
        if (!temp.isEmpty()) {
            ConfigStore.saveMaps(StringDecoder.decryptString(new byte[]{}, 175), temp);
        }

    }

    public void setCCertificationListener(PaySdk.CertificationListener listener) {
        PaySdk.getInstance4().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable callback) {
        PaySdk.getInstance4().setInitCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PaySdk.getInstance4().setOpenExitGameCallback(callback);
    }

    public void setPayResultCallback(PaySdk.PayAgentListener listener) {
        PaymentBridge.setPayListener(listener);
    }

    public void setTradeIdListener(final PaySdk.PayCallback listener) {
        // Both detailed orderPay overloads register their trade-id callbacks through this method.
        PaymentBridge.setExtraListener(listener);
    }

    /**
     * 设置剩余的未消费消息的回调接口。
     * 设置后，会在响应结果回调的时候，返回未消费的消息数据(JSON格式)。
     *
     * @param callback 回调
     * @see ResultCallback
     */
    public void setUnshippedCallback(ResultCallback callback) {
        // Passing null stops delivery of getUnshippedOrderListInThread results.
        unshippedCallback = callback;
    }

    /**
     * vivo使用
     *
     * @param callback Runnable
     * @see java.lang.Runnable
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        // The PaySdk call is posted to the main thread through MainHandler, so it runs after this
        // method returns.
        MainHandler.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                PaySdk.getInstance4().setvivoPrivilegeGame(callback);
                }
        });
    }

    public void showApproveCommonDialog() {
        // Does nothing when no downloader is registered in ServiceLocator.
        if (ServiceLocator.downloader != null) {
            ServiceLocator.downloader.showDialog();
        }
    }

    public void showPayFailDialog(Context context, PayParams payData) {
        // Offers pay agents 11 and 10 as retry options. With both available a dialog shows both;
        // with one, payment restarts directly with that type; with none, nothing happens and the
        // close handler never runs.
        PopupDialog dialog = new PopupDialog(context);
        AbstractPay payBase = PaySdk.getInstance4().findPayAgent(11);
        AbstractPay weixinPayBase = PaySdk.getInstance4().findPayAgent(10);
        int count = 0;
        int supportPayType = 0;
        final String tradeId = payData.getTradeNo();
        final HashMap<String, String> maps = PayParams.toMap(payData);
        // Closing reports an event built from the current temp info when there is any, then
        // reports the payment with result code 2 and dismisses the dialog.
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> orderInfo = getOrderTempInfo();

                if (orderInfo != null && !orderInfo.isEmpty()) {
                    HashMap<String, String> map = new HashMap<>();

                    map.put(StringDecoder2.decode(new byte[]{}, 209), DeviceInfoHelper.getCachedAndroidIdB());
                    map.put(StringDecoder.decryptString(new byte[]{}, 25), DeviceInfoHelper.getAndroidId());
                    map.put(StringDecoder2.decode(new byte[]{}, 138), orderInfo.get(StringDecoder.decryptString(new byte[]{}, 238)));
                    map.put(StringDecoder2.decode(new byte[]{}, 177), orderInfo.get(StringDecoder.decryptString(new byte[]{}, 188)));
                    map.put(StringDecoder2.decode(new byte[]{}, 179), orderInfo.get(StringDecoder2.decode(new byte[]{}, 210)));
                    map.put(StringDecoder2.decode(new byte[]{}, 218), orderInfo.get(StringDecoder.decryptString(new byte[]{}, 238)));
                    map.put(StringDecoder.decryptString(new byte[]{}, 187), orderInfo.get(StringDecoder.decryptString(new byte[]{}, 29)));
                    map.put(StringDecoder2.decode(new byte[]{}, 46), orderInfo.get(StringDecoder2.decode(new byte[]{}, 104)));

                    // Extra app info stored by orderPay is merged into the event, and a parse
                    // failure only skips the merge.
                    String testMap = orderInfo.get(StringDecoder.decryptString(new byte[]{}, 59));
                    if (testMap != null && testMap.length() > 0) {
                        try {
                            Map<String, String> kvMap = ConfigStore.jsonToMap(testMap);
                            map.putAll(kvMap);
                        } catch (Exception e) {
                            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 153), StringDecoder.decryptString(new byte[]{}, 121) + e.toString());
                        }
                    }
                    AnalyticsManager.getInstance().event(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder.decryptString(new byte[]{}, 247),map);
                }
                // Code 2 marks a payment closed from this dialog, separate from the 0 and 1 used
                // by recordOrder.
                payData.setResultCode(2);
                PaySdk.getInstance4().onPayResult(payData);
                dialog.dismiss();
            }
        });

        if (payBase != null && payBase.isInited()) {
            count++;
            // Each option gets its own PayParams rebuilt from the failed payment's map, with pay
            // mode 2 and that agent's type.
            final PayParams data = new PayParams(maps);
            data.setPayMode(2);
            supportPayType = 11;

            data.setPayType(supportPayType);

            dialog.setPositiveListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog closes before the retry order is sent through orderPay(Map),
                    // which adds a default pay type only if the key is missing.
                    dialog.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    params.put(StringDecoder2.decode(new byte[]{}, 171), data.getProductCode());
                    params.put(StringDecoder2.decode(new byte[]{}, 77), data.getRetryCount());
                    params.put(StringDecoder.decryptString(new byte[]{}, 234), tradeId);
                    params.put(StringDecoder.decryptString(new byte[]{}, 57), data.getPayType());
                    params.put(StringDecoder.decryptString(new byte[]{}, 199), data.getChannel());
                    orderPay(params);
                }
            });
        }

        if (weixinPayBase != null && weixinPayBase.isInited()) {
            count++;
            // When both agents are present this leaves 10, but the value is used only when exactly
            // one agent was found, and it then names that agent.
            supportPayType = 10;
            final PayParams data = new PayParams(maps);
            data.setPayMode(2);
            data.setPayType(supportPayType);
            dialog.setNegativeListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    params.put(StringDecoder.decryptString(new byte[]{}, 189), data.getProductCode());
                    params.put(StringDecoder.decryptString(new byte[]{}, 52), data.getRetryCount());
                    params.put(StringDecoder2.decode(new byte[]{}, 30), tradeId);
                    params.put(StringDecoder2.decode(new byte[]{}, 41), data.getPayType());
                    params.put(StringDecoder.decryptString(new byte[]{}, 56), data.getChannel());
                    orderPay(params);
                }
            });
        }
        if (count > 1) {
            dialog.show();
        } else if (count == 1) {
            // With a single agent the dialog is skipped, and the payment restarts with the failed
            // payment's own values and that agent's type.
            PaymentBridge.startPay(payData.getProductCode(),
                    payData.getRetryCount(), supportPayType,
                    payData.getChannel(),payData.getPayInfo());
        }
    }

    /**
     * getUnshippedOrderListInThread delivers 1 with records, 0 with none, and -1 when building the
     * result fails.
     */
    public interface ResultCallback {
        void onResult(int code, String text);
    }
}
