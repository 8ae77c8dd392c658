package com.vivo.unionsdk.account;

public interface CompletionCallback {
    void onComplete();
}
