/*
 * Payment manager extending SdkBase that holds the shared payment state: order and product lists,
 * pending PayRequest objects, the current PayTask, per-name counts, flags and a set of Runnable
 * callbacks that start unset. Apart from the static access methods, every method of the class is
 * native. Those access methods hand out the live fields and lists themselves, so any change made
 * through them is seen by every holder of the instance. The static block runs
 * xotWCLDi.classes2Init0 before the two static name lists are created, and each instance computes
 * productName and builds its default SdkCallback and PayResultCallback when it is constructed.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.util.xotWCLDi;
import android.widget.LinearLayout;

import com.store.product.model.ProductInfo;
import com.order.record.model.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.strings.StringDecoder2;

import payment.PayParams;
import payment.PayResultListener;

import base.SdkBase;

/**
 * 支付管理器
 */
public class PaySdk extends SdkBase {
    /**
     * 获取PaySdk
     *
     * @return PaySdk
     */
    public native static PaySdk getInstance();

    /**
     * Both lists are final and created once in the static block below, so the reference never
     * changes, but any code that can see them can change their contents.
     */
    public static final List<String> sPayNames;
    public static final List<String> sMarketNames;

    public int appId;
    /**
     * HashMap keyed by String; get returns null for an absent key, and unboxing that null into an
     * int throws NullPointerException.
     */
    public final HashMap<String, Integer> payTypeCounts = new HashMap<>();
    /**
     * Starts at 0 for each new instance.
     */
    public int retryCount = 0;// 支付重试次数
    /**
     * These three lists are final and never replaced, so references handed out by the access
     * methods stay valid for the life of the instance; ArrayList is not synchronized, so changes
     * from several threads need outside locking.
     */
    public final List<Order> orders = new ArrayList<>();
    public final List<ProductInfo> products = new ArrayList<>();
    public final List<PayRequest> pendingRequests = new ArrayList<>();

    /**
     * All eight callbacks start null and the access methods return them as they are, so callers
     * must check for null before running one.
     */
    public Runnable loginCallback;
    public Runnable exitCallback;
    public Runnable initCallback;
    public Runnable queryCallback;
    public Runnable resultCallback;
    public Runnable closeCallback;
    public Runnable payCallback;
    public Runnable retryCallback;

    /**
     * Starts as an empty string, not null, so string methods can be called on it before it is set.
     */
    public String channelName = "";
    public int payType;
    /**
     * Starts at -1, whereas payType keeps the int default of 0.
     */
    public int marketType = -1;
    public String orderId = "";
    /**
     * All three flags start false for a new instance.
     */
    public boolean initialized;
    public boolean paying;
    public boolean loading;

    /**
     * Null until assigned; accessPendingPayment returns it as it is, so the result may be null.
     */
    public PayTask pendingPayment;// 当前支付任务

    /**
     * Unlike orders and products, this list is not final, so the field can be replaced, and a list
     * fetched earlier through accessItemCallbacks may then no longer be the one in use.
     */
    public List<ItemCallback> itemCallbacks = new ArrayList<>();
    public int orderState;
    /**
     * Computed once per instance during construction by StringDecoder2.decode from the given byte
     * array and int argument; after that it is a plain mutable field.
     */
    public String productName = StringDecoder2.decode(new byte[]{117, 78, 109, 103, 106, 101, 67, 66, 55, 52, 55, 112, 106, 80,
            52, 61, 10}, 200);
    public List<PaySubResultCallback> paySubResultCallbacks = new ArrayList<>();

    /**
     * Default SdkCallback created per instance as an anonymous class whose onResult is native;
     * accessSdkCallback returns this same object.
     */
    public SdkCallback sdkCallback = new SdkCallback() {
        static {
            xotWCLDi.classes2Init0(620);
        }

        @Override
        public native void onResult(PayRequest request);
    };

    /**
     * 设置支付结果回调
     */
    public PayResultCallback payResultCallback = new PayResultCallback();
    /**
     * Both start null; a ProgressDialog must be shown and dismissed on the main thread.
     */
    public CertificationListener certificationListener = null;
    public ProgressDialog progressDialog = null;

    static {
        // classes2Init0 runs first and the two static final lists are assigned after it; Java
        // requires each static final field to be assigned exactly once, here in this block.
        xotWCLDi.classes2Init0(465);
        sPayNames = new ArrayList<>();
        sMarketNames = new ArrayList<>();
    }

    /**
     * The static access methods return the live field or list, not a copy, and the raw List return
     * types give callers unchecked element access.
     */
    public static List accessItemCallbacks(PaySdk sdk) {
        return sdk.itemCallbacks;
    }

    public static PaySdk.SdkCallback accessSdkCallback(PaySdk sdk) {
        return sdk.sdkCallback;
    }

    public static PayTask accessPendingPayment(PaySdk sdk) {
        return sdk.pendingPayment;
    }

    public static Runnable accessLoginCallback(PaySdk sdk) {
        return sdk.loginCallback;
    }

    public static String accessProductName(PaySdk sdk) {
        return sdk.productName;
    }

    public static Runnable accessResultCallback(PaySdk sdk) {
        return sdk.resultCallback;
    }

    public static Runnable accessInitCallback(PaySdk sdk) {
        return sdk.initCallback;
    }

    public static Runnable accessExitCallback(PaySdk sdk) {
        return sdk.exitCallback;
    }

    /**
     * Passes the request straight through to the final native scheduleRetry.
     */
    public static void accessScheduleRetry(PaySdk sdk, PayRequest request) {
        sdk.scheduleRetry(request);
    }

    public static List accessPendingRequests(PaySdk sdk) {
        return sdk.pendingRequests;
    }

    public static Runnable accessQueryCallback(PaySdk sdk) {
        return sdk.queryCallback;
    }

    public static Runnable accessCloseCallback(PaySdk sdk) {
        return sdk.closeCallback;
    }

    /**
     * 支付结果回调
     *
     * @param request PayRequest
     */
    public native void onPaySuccess(PayRequest request);

    /**
     * 初始化支付SDK
     *
     * @param context Context
     */
    public native void init(Context context);

    /**
     * Static, so it can be called without an instance.
     */
    public native static void bindLayout(LinearLayout container);

    /**
     * 看广告或分享回调接口
     */
    public interface PaySubResultCallback {
    }

    /**
     * SDK初始化完成回调
     *
     * @param initCallback Runnable
     */
    public native void setInitCallback(Runnable initCallback);

    public native void setvivoPrivilegeGame(Runnable payCallback);

    public native void setOpenExitGameCallback(Runnable payCallback);

    /**
     * 支付回调
     */
    public interface SdkCallback {
        /**
         * Single abstract method, so a lambda can implement it.
         */
        void onResult(PayRequest request);
    }

    /**
     * 获取默认支付类型
     *
     * @return int
     */
    public native int getDefaultPayType();

    /**
     * 获取市场类型
     *
     * @return int
     */
    public native int getMarketType();

    /**
     * 获取是否实名认证
     *
     * @return boolean
     */
    public native boolean isCertificationed();

    /**
     * 获取对应类型支付SDK数量
     *
     * @param dataType Integer
     * @return int
     */
    public native int getTypeCount(int dataType);

    /**
     * 是否满足条件可游戏退出
     *
     * @return boolean
     */
    public native boolean isExitGame();

    public native boolean isMoreGame();

    /**
     * 添加看广告或分享回调
     *
     * @param resultCallback PaySubResultCallback
     */
    public native void addPaySubResultCallback(PaySubResultCallback resultCallback);

    /**
     * 设置appId
     *
     * @param appId int
     */
    public native void setAppId(int appId);

    /**
     * 添加支付结果回调
     *
     * @param callback ItemCallback
     */
    public native void addItemCallback(ItemCallback callback);

    /**
     * Same shape as SdkCallback but a separate type, so an implementation of one cannot be passed
     * where the other is expected.
     */
    public interface ItemCallback {
        void onResult(PayRequest request);
    }

    /**
     * 提交订单参数
     *
     * @param orderId String
     * @param gameId String
     * @param price Integer
     * @param productName String
     * @param productDesc String
     * @param channel String
     * @param payType Integer
     * @param marketType Integer
     * @param callBackUrl String
     */
    public native void submitOrder(final String orderId, final String gameId, final int price, final String productName, String productDesc, final String channel, final int payType, final int marketType, final String callBackUrl );

    public native void refreshState();

    /**
     * 设置订单状态
     *
     * @param state Integer
     */
    public native void setOrderState(int state);

    public native void clearPending();

    public native void queuePayment(PayRequest payRequest);
    public native void onPayResult(PayRequest payRequest);
    public native Order findOrder(int tmp);

    /**
     * 移除订单
     *
     * @param request Order
     */
    public native void removeOrder(Order request);
    /**
     * Methods marked final native cannot be overridden by a subclass of PaySdk, unlike the other
     * native methods.
     */
    public final native boolean isOrderPending(Order order);

    public native int getPayStatus();
    public final native int getOrderCount();
    public final native boolean hasOrders(List<Order> orders);
    public final native void showLoading(Context context);// 显示等待提示
    public final native void dismissLoading();
    public final native void resetState();
    public native void prepareContext(Context context);
    public final native void scheduleRetry(PayRequest payRequest);
    public native void initState();
    public native boolean isInitialized();
    public final native Bitmap getBitmap();
    public final native Bitmap drawableToBitmap(Drawable drawable);

    /**
     * 打开市场
     *
     * @param marketName String
     * @return boolean
     */
    public native boolean openMarket(String marketName);

    /**
     * 设置商品名
     *
     * @param productName String
     * @param productId String
     */
    public native void recordProduct(String productName, String productId);

    /**
     * 获取商品名
     *
     * @param productName String
     * @return String
     */
    public native String getProductName(String productName);

    /**
     * 更多游戏
     */
    public native void openMoreGame();

    /**
     * 退出游戏
     */
    public native void openExitGame();

    public native boolean openAppraise();

    /**
     * 获取上下文
     *
     * @return Context
     */
    public native Context getContext();

    public native Application getApplication();

    public native void applicationOnCreate(Application app);

    /**
     * These hooks take the Activity or Application named after the matching Android lifecycle
     * event, and activityOnActivityResult and activityOnNewIntent also take an Intent.
     */
    public native void activityOnActivityResult(final Activity activity, int tmp, int tmp2, Intent intent);
    public native void activityOnCreate(final Activity activity);
    public native void activityOnDestroy(Activity activity);
    public native void activityOnNewIntent(Activity activity, Intent intent);
    public native void activityOnPause(Activity activity);
    public native void activityOnResume(final Activity activity);
    public native void activityOnStart(Activity activity);
    public native void applicationAttachBaseContext(Application app, Context c);

    /**
     * 是否支持该支付类型
     *
     * @return 是否支持
     */
    public native boolean isPayTypeSupported(final int type);
    public native void showAgreement();

    public native void loadConfig();

    public native void initLocalPay();

    /**
     * 支付类型
     *
     * @param payType Integer
     */
    public native void setPayType(int payType);

    /**
     * 添加订单
     *
     * @param order PayRequest
     */
    public native void addPendingRequest(PayRequest order);

    /**
     * 修改市场类型
     *
     * @param marketType Integer
     */
    public native void setMarketType(int marketType);

    public native void setRetryCallback(final Runnable view);

    /**
     * 账号回调
     *
     * @param listener CertificationListener
     */
    public native void setCCertificationListener(final CertificationListener listener);

    /**
     * openCertification and setCCertificationListener both take a CertificationListener; the
     * certificationListener field starts null.
     */
    public native void openCertification(CertificationListener listener);

    /**
     * 发起渠道支付
     *
     * @param payParams PayParams
     * @param callback PayResultListener
     */
    public native void registerPayment(final PayParams payParams, PayResultListener callback);
    /**
     * Takes a PayTask, the same type held in pendingPayment.
     */
    public native void startPayment(PayTask task);
}
