/*
 * Callback interface with a no-argument success hook and a result hook that takes a PayRequest.
 */
package com.game.sdk.pay;

/**
 * SDK回调
 */
public interface PaySdkListener {
    void onSuccess();

    void onResult(PayRequest result);
}
