package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int errorCode);

    void onMessageCountChanged(int count);
}
