/* Stand-in for a third-party billing channel (the store's pay SDK that a pay agent wraps): it answers every order
 * unpaid. Only a test's own call (answerPaid) makes it answer one order paid. */
package com.pay.channel;

import android.app.Activity;
import android.content.Context;

import app.cache.net.PayParams;

import com.pay.base.AbstractPay;

import java.util.HashSet;
import java.util.Set;

public class BillingChannel extends AbstractPay {
    private static final Set<String> paidOrders = new HashSet<>();
    private static int tradeCount;
    private final int payType;

    public BillingChannel(int payType) {
        this.payType = payType;
    }

    /** For tests only: the next pay of this order is answered paid. */
    public static synchronized void answerPaid(String orderId) {
        paidOrders.add(orderId);
    }

    @Override
    public String getFeeInfoFileName() {
        return "";
    }

    @Override
    public boolean init(Context context) {
        initFeeInfo(context);
        onInitFinish();
        return true;
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getPayAttribute() {
        return 0;
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        boolean paid;
        synchronized (BillingChannel.class) {
            paid = paidOrders.remove(payParams.getOrderId());
            payParams.setProductName("T" + (++tradeCount));
        }
        payParams.setResultCode(paid ? 0 : -1);
        onPayFinish(payParams);
    }
}
