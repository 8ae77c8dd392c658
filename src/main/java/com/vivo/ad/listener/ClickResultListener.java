package com.vivo.ad.listener;

/** The outcome of opening an ad's link. */
public interface ClickResultListener {
    void onSuccess();

    void onFail(int code, String message);
}
