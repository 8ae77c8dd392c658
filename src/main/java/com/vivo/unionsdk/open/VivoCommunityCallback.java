package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean result, String errorCode, String errorMsg);
}
