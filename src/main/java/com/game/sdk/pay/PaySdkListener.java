package com.game.sdk.pay;

import app.cache.net.PayParams;

/**
 * SDK回调
 */
public interface PaySdkListener {
    /**
     * Takes no arguments; results that carry a request come through onResult.
     */
    void onSuccess();

    void onResult(PayParams result);
}
