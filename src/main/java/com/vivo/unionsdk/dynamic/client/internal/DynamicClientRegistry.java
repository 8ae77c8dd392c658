package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.utils.Helpers;

/** Whether the SDK client runs from a downloaded plugin, and that plugin's version. */
public class DynamicClientRegistry {
    private static final DynamicClientRegistry INSTANCE = new DynamicClientRegistry();

    public static DynamicClientRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return Helpers.isDynamicEnv();
    }

    public int getClientVersion() {
        if (!isEnabled()) {
            return 0;
        }
        UpdateInfo info = PluginManager.getInstance(SdkManager.getAppContext(SdkManager.getInstance())).getUpdateInfo();
        return info == null ? 0 : info.versionCode;
    }
}
