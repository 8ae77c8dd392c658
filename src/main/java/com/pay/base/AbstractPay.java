/*
 * Base for payment channels: a subclass supplies init, the pay type, the attribute and pay, while
 * the base keeps the fee-point config, the init flags and the finish listener. initFeeInfo parses
 * a named config into a ConfigParser and registers a consume listener on CacheManager that hands
 * consumed records to PaySdk.startPay. onInitFinish sets both init flags and notifies PaySdk. A
 * result reported through onPayFinish goes to the QuotaTracker, updates CacheManager lists on
 * success, may schedule an order query, and then reaches PaySdk and any registered listener.
 */
package com.pay.base;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.toast.ToastUtils;
import app.cache.net.CacheManager;
import app.cache.net.ConfigParser;
import app.cache.net.PayParams;
import app.cache.net.PaySdk;
import app.cache.net.QuotaTracker;
import app.cache.net.SdkUtils;
import app.model.Record;
import app.model.Reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 支付抽象类(所有的支付都基于它)
 */
public abstract class AbstractPay {

    /**
     * 支付渠道SDK的计费点具体信息
     */
    public ConfigParser mFeeInfo = null;

    /**
     * 是否初始化成功
     */
    public boolean mIsInited = false;

    
    /**
     * Set together with mIsInited, and only in onInitFinish; unlike mIsInited it is private, so
     * code outside this class cannot reset it.
     */
    private boolean mInitFinished = false;
    
    /**
     * 支付渠道数据
     */
    public QuotaTracker mPayAgentRecord = null;

    /**
     * 是否支持登录方法
     */
    public boolean isSupportLogin() {
        return false;
    }

    /**
     * 支付结束回调监听器
     */
    private PayFinishListener onBasePayFinish;

    /**
     * 通过名称判断是否存在指定计费点
     * 
     * @param name
     *            计费点名称
     */
    public boolean haveFeeItem(String name) {
        // Both lookups return false until initFeeInfo has created mFeeInfo, and a null lookup
        // result also counts as not found.
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.findAllByName(name) != null;
    }

    /**
     * 通过名称和计费点判断是否存在指定计费计费点
     */
    public boolean haveFeeItem(String name, int price) {
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.findByNameAndCount(name, price) != null;
    }

    /**
     * 获取计费点配置文件名称
     */
    public abstract String getFeeInfoFileName();

    /**
     * 初始化配置文件
     */
    public boolean initFeeInfo(Context activity) {
        return initFeeInfo(activity, getFeeInfoFileName());
    }

    /**
     * 初始化配置文件
     * 
     * @param fileNamearg
     *            配置文件名称
     */
    public boolean initFeeInfo(Context activity, String fileNamearg) {
        // A null context returns false before the listener is set or the config replaced, so any
        // earlier mFeeInfo stays in place.
        if (activity == null) {
            return false;
        }
        // Registers this channel's consume listener with the shared CacheManager instance; that
        // listener starts payments through PaySdk.
        CacheManager.obtainInstance().setListener(mLaunchConsumeListener);
        // Each call replaces any earlier config with a new parser, and the method returns true
        // whatever the parse produced.
        mFeeInfo = new ConfigParser();
        mFeeInfo.parse(activity, fileNamearg);
        mFeeInfo.getCount();
        return true;
    }

    /**
     * 初始化完成
     */
    public void onInitFinish() {
        // Both flags are set before PaySdk is notified, so a check of isInited during the
        // notification already sees true.
        mIsInited = true;
        mInitFinished = true;
        PaySdk.getInstance().notifyPayAgentInitialized(this);
    }
    
    /**
     * 初始化
     */
    public abstract boolean init(Context activity);

    /**
     * 获取支付方式类型
     */
    public abstract int getPayType();

    /**
     * 获取支付类型属性
     */
    public abstract int getPayAttribute();

    /**
     * 支付
     * 
     * @param activity
     *            activity
     * @param payParams
     *            参数
     */
    public abstract void pay(Activity activity, PayParams payParams);

    /**
     * 活动被再次显示出来时调用
     */
    public void onRestart(Activity activity) {
    }

    /**
     * 活动被显示出来时调用
     */
    public void onStart(Activity activity) {
    }

    /**
     * 活动可见时调用
     */
    public void onResume(Activity activity) {
    }

    /**
     * 活动被遮挡时调用
     */
    public void onPause(Activity activity) {
    }

    /**
     * 活动不可见时调用
     */
    public void onStop(Activity activity) {
    }

    /**
     * 活动被销毁时调用
     */
    public void onDestroy(Activity activity) {
    }

    /**
     * 调用startActivityForResult启动活动，并且该活动退出时，会调用这个方法
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * 返回计费点信息
     */
    public ConfigParser getFeeInfo() {
        return mFeeInfo;
    }

    /**
     * 返回渠道包的包名
     */
    public String getMarketPackage() {
        return "";
    }

    /**
     * 获取计费点信息字符串
     */
    public String getFeeInfoString() {
        // Throws NullPointerException if called before initFeeInfo, because mFeeInfo is still
        // null.
        return mFeeInfo.getXmlContent();
    }

    /**
     * 渠道初始化是否完成
     */
    public boolean isInited() {
        return mIsInited;
    }
    
    public boolean isInitFinished(){
        return mInitFinished;
    }

    /**
     * 设置支付渠道回调监听器
     */
    public void setOnBasePayFinish(PayFinishListener onBasePayFinish) {
        this.onBasePayFinish = onBasePayFinish;
    }

    /**
     * 获取支付结束回调监听器
     */
    public PayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    /**
     * 支付完成监听器
     */
    public interface PayFinishListener {
        /**
         * 支付结束
         */
        public void onPayFinish(PayParams payParams);
    }

    /**
     * 用于上报用户游戏信息
     */
    public void reportUserGameInfo(String gameUserId,
            String gameUserName,
            int gameUserLevel,
            String gameServerId,
            String gameServerName,
            String gameRoleId,
            int playerType,
            int playerAge,
            String playerSex) {
    }

    /**
     * 用于处理渠道回调
     */
    public void onPayFinish(PayParams payParams) {
        // The QuotaTracker is optional and sees the result first. Nothing in this class assigns
        // mPayAgentRecord, so a subclass or caller has to set it.
        if (mPayAgentRecord != null) {
            mPayAgentRecord.onResult(payParams);
        }
        String productId = payParams.getProductName();
        int payType = payParams.getPayType();
        String state = StringDecoder.decryptString(new byte[]{}, 180) + payType;
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 169), state);


        // Only result code 0 triggers the local success bookkeeping; PaySdk and the listener below
        // are informed for every result.
        if (payParams.getResultCode() == 0) {
            processPaySuccess(productId, payType);
        }

        // 直接转接中央调度器
        PaySdk.getInstance().onPayResult(payParams);
        if (onBasePayFinish != null) {
            onBasePayFinish.onPayFinish(payParams);
        }

    }

    private void processPaySuccess(String productId, int payType) {
    	// When CacheManager reports a valid version, all of the success bookkeeping is skipped,
    	// including the order query.
    	if (CacheManager.obtainInstance().isVersionValid()) {
			return;
		}
        // Pay types 10 and 11 record the product under one decoded list, and 104, 106 and 107
        // under another; other types record nothing but still reach the check below.
        switch (payType) {
        case 10:
        case 11:
            CacheManager.obtainInstance().appendValue(StringDecoder.decryptString(new byte[]{}, 214)
                    , productId);
            break;
        case 104:
        case 106:
        case 107:
            CacheManager.obtainInstance().appendValue(StringDecoder2.decode(new byte[]{}, 113)
                    , productId);
            break;

        default:
            break;
        }
        // A product already found in this decoded list is removed from a list under a separately
        // decoded key. The method then stops, so no order query is scheduled.
        boolean containsKey = CacheManager.obtainInstance().containsValue(StringDecoder.decryptString(new byte[]{}, 6)
                , productId);
        if (containsKey) {
            // 已经通知过的，不需要再发请求了
            CacheManager.obtainInstance().removeValue(StringDecoder2.decode(new byte[]{}, 180)
                    , productId);
            return;
        }
        // An order query is scheduled only when SdkUtils.shouldSkip returns true; a false result
        // ends the method here.
        if (!SdkUtils.shouldSkip()) {
            return;
        }
        // 延时两秒后查询订单
        MainHandler.postDelayed(new OrderQueryTask(this, productId), 2_000L);
    }

    /**
     * Created with the instance and handed to CacheManager in initFeeInfo; each consumed reply and
     * record pair starts a payment through PaySdk.
     */
    private volatile CacheManager.ConsumeListener mLaunchConsumeListener = new CacheManager.ConsumeListener() {

        @Override
        public void onConsume(Reply t, Record w) {
            PaySdk.getInstance().startPay(t, w);
        }

    };

    /**
     * 在主线程显示提示文本
     */
    public void showText(final String actName) {
        // The toast is posted to the main thread, and the display context is read from AdSdkCore
        // when the runnable runs, not when showText is called.
        MainHandler.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                final Context context = AdSdkCore.sharedInstance()
                        .getDisplayContext();
                ToastUtils.showToast(context, actName);
            }

        });
    }

}
