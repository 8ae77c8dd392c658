package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;

/** The context the loaded client's tasks run with. */
public class DynamicClientHolder {
    public static Context getClient() {
        return SdkManager.getAppContext(SdkManager.getInstance());
    }
}
