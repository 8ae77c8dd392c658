/*
 * Handles the result of an order query for one product. When the reply is enabled, it removes the
 * product from a decoded cache list and from the entry named by the reply summary. Null or
 * disabled replies leave the cache untouched.
 */
package com.pay.base;

import app.strings.StringDecoder;
import app.callback.ResultListener;
import app.cache.net.CacheManager;
import app.model.Record;
import app.model.Reply;

public class OrderQueryCallback implements ResultListener {

    public final OrderQueryTask orderQueryTask;

    public OrderQueryCallback(OrderQueryTask orderQueryTask) {
        this.orderQueryTask = orderQueryTask;
    }

    @Override
    public void onResult(Reply reply, Record w) {
        if (reply != null) {
            if (reply.isEnabled()) {
                // 清除缓存 不要重试了
                CacheManager.obtainInstance().removeValue(StringDecoder.decryptString(new byte[]{}, 0)
                        , orderQueryTask.productName);
                CacheManager.obtainInstance().removeEntry(reply.getSummary()
                        , orderQueryTask.productName);
            }
        }
    }

}
