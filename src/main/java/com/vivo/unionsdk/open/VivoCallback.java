package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String action, String resultCode, String msg);
}
