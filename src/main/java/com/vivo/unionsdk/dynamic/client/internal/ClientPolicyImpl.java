package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import app.strings.StringDecoder;

import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.client.PluginSdk;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

/**
 * Makes the SDK client: VivoSdkClient, which works through the installed service app, or, without that app, the
 * degraded PluginSdk, which logs in and pays through web pages.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new PluginSdk();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType) {
        StateManager.getInstance().init(context, activities);
        if (Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 88)) < 0) {
            return createDegradeClient(context);
        }
        return new VivoSdkClient();
    }
}
