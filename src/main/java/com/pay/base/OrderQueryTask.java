/*
 * Runnable, posted after a successful payment, that asks CacheManager to query the product's order
 * with retry and report to an OrderQueryCallback.
 */
package com.pay.base;

import app.cache.net.CacheManager;

public class OrderQueryTask implements Runnable {

    public final String productName;

    public OrderQueryTask(AbstractPay abstractPay, String productName) {
        this.productName = productName;
    }

    @Override
    public void run() {
        CacheManager.obtainInstance().queryWithRetry(productName
                , new OrderQueryCallback(this));
    }
}
