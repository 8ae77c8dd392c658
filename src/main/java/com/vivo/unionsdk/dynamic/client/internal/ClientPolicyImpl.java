package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.PluginLauncher;
import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.client.PluginSdk;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * Makes the SDK client: the degraded PluginSdk, which logs in and pays through web pages, where PluginLauncher says
 * the plugin is to be used, else VivoSdkClient, which works through the maker's service app.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new PluginSdk();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType) {
        StateManager.getInstance().init(context, activities);
        if (PluginLauncher.getInstance().canUsePlugin(context, appType)) {
            return createDegradeClient(context);
        }
        return new VivoSdkClient();
    }
}
