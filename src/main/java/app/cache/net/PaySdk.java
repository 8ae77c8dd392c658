package app.cache.net;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.MainHandler;
import app.model.Record;
import app.model.Reply;

import com.pay.base.AbstractPay;
import com.pay.channel.BillingChannel;
import com.pay.fee.FeePayChannel;
import com.payment.PaymentBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay hub: the registry of pay agents by type, the default and selected type, the route of a pay order to its
 * agent, and of each agent's result to the pay listener; it hands the activity events on to the agents.
 */
public class PaySdk {
    private static final PaySdk INSTANCE = new PaySdk();

    private final List<AbstractPay> agents = new ArrayList<>();
    private Application application;
    private PayAgentListener payAgentListener;
    // No default until the game sets one (PaymentBridge.setPayMode).
    private int defaultPayType = -1;
    private int selectedPayType = -1;
    private int marketType;
    private int loginState;
    private Runnable initCallback;
    private Runnable openExitGameCallback;
    private Runnable privilegeCallback;
    private CertificationListener certificationListener;
    private ProgressDialog loading;

    public static PaySdk getInstance() {
        return INSTANCE;
    }

    public static PaySdk getInstance4() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    /** Registers the pay agents once and starts each; every agent reports back through notifyPayAgentInitialized. */
    public void init(Context context) {
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
        if (!agents.isEmpty()) {
            return;
        }
        agents.add(new FeePayChannel());
        agents.add(new BillingChannel(10));
        for (AbstractPay agent : new ArrayList<>(agents)) {
            agent.init(context);
        }
        if (initCallback != null) {
            initCallback.run();
        }
    }

    /** An agent finished its start: it gets its spending record and the listener hears of it (once per agent). */
    public void notifyPayAgentInitialized(AbstractPay agent) {
        if (agent.mPayAgentRecord != null) {
            return;
        }
        agent.mPayAgentRecord = new QuotaTracker();
        agent.mPayAgentRecord.init("pay_quota_" + agent.getPayType());
        if (payAgentListener != null) {
            payAgentListener.onInitPayAgentFinish(agent);
        }
    }

    public AbstractPay findPayAgent(int payType) {
        for (AbstractPay agent : agents) {
            if (agent.getPayType() == payType) {
                return agent;
            }
        }
        return null;
    }

    /** The type a pay order goes to: the asked one when its agent is ready, else the selected, else the default. */
    public int resolvePayType(int payType) {
        for (int type : new int[]{payType, selectedPayType, defaultPayType}) {
            AbstractPay agent = findPayAgent(type);
            if (agent != null && agent.isInited()) {
                return type;
            }
        }
        return payType;
    }

    /** Sends a pay order to its agent; an order no agent can take ends at once as failed. */
    public void processPayOrder(final PayParams payParams) {
        final AbstractPay agent = findPayAgent(resolvePayType(payParams.getPayType()));
        if (agent == null || !agent.isInited()) {
            payParams.setResultCode(-2);
            deliver(payParams);
            return;
        }
        payParams.copyPayInfo(agent);
        if (agent.mPayAgentRecord != null && agent.mPayAgentRecord.checkLimit(payParams.getRetryCount())) {
            payParams.setResultCode(-3);
            deliver(payParams);
            return;
        }
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = AdSdkCore.sharedInstance().getDisplayContext();
                agent.pay(context instanceof Activity ? (Activity) context : null, payParams);
            }
        });
    }

    /**
     * An agent's result: the trade id that it carries (the product name that the agent sets) first reaches the order
     * code's trade-id listener (AdRequest.setTradeIdListener), then the result goes to the pay listener.
     */
    public void onPayResult(PayParams payParams) {
        if (PaymentBridge.extraListener != null && !TextUtils.isEmpty(payParams.getProductName())) {
            PaymentBridge.extraListener.onTradeId(payParams);
        }
        deliver(payParams);
    }

    /** A result to the pay listener. */
    private void deliver(PayParams payParams) {
        if (payAgentListener != null) {
            payAgentListener.onPayFinish(payParams);
        }
    }

    /** A checked order (AdRequest.recordOrder): delivered like a pay result. */
    public void dispatchOrder(PayParams payParams) {
        deliver(payParams);
    }

    /** An order paid earlier and not yet delivered: delivered now. */
    public void startPay(Reply reply, Record record) {
        PayParams payParams = SdkUtils.buildInfo(record);
        if (payParams != null) {
            deliver(payParams);
        }
    }

    public void setPayAgentListener(PayAgentListener listener) {
        payAgentListener = listener;
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(int payType) {
        defaultPayType = payType;
    }

    public void setSelectedPayType(int payType) {
        selectedPayType = payType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setLoginState(int state) {
        loginState = state;
    }

    public void reportGameInfo(String userId, String userName, int level, String serverId, String serverName,
                               String roleId, int playerType, int playerAge, String playerSex) {
        for (AbstractPay agent : agents) {
            agent.reportUserGameInfo(userId, userName, level, serverId, serverName, roleId, playerType, playerAge, playerSex);
        }
    }

    public void showLoading() {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loading == null) {
                    loading = new ProgressDialog(AdSdkCore.sharedInstance().getDisplayContext());
                    loading.setCancelable(false);
                }
                loading.show();
            }
        });
    }

    public void dismissLoading() {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                    loading = null;
                }
            }
        });
    }

    // The exit, more-games, market and certification screens belong to the store's SDK, which no agent here has.
    public boolean isExitGame() {
        return false;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean openMarket(String packageName) {
        return false;
    }

    public boolean openAppraise() {
        return false;
    }

    public boolean isCertificationed() {
        return false;
    }

    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    public void setInitCallback(Runnable callback) {
        initCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public void setvivoPrivilegeGame(Runnable callback) {
        privilegeCallback = callback;
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
        for (AbstractPay agent : agents) {
            agent.onStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AbstractPay agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractPay agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractPay agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractPay agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (AbstractPay agent : agents) {
            agent.onNewIntent(intent);
        }
    }

    public interface PayAgentListener {
        void onInitPayAgentFinish(AbstractPay payAgent);

        void onPayFinish(PayParams payParams);
    }

    public abstract static class PayCallback {
        public abstract void onTradeId(PayParams payParams);

        public abstract void onPrepare();

        public void onPayFailed() {
        }

        public void onPayResult(PayParams payParams) {
        }
    }

    public interface CertificationListener {
        void onResult(boolean certified);
    }
}
