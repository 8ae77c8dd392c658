/*
 * Produces an ISdkClient for a caller, preferring one built from a downloaded plugin and falling
 * back to a built-in default. connect arms a 5000 ms UI-thread timeout and resolves the client on
 * a worker thread. Whichever finishes first hands the client and a status code to the stored
 * ClientReadyCallback, then clears it. Status 0 means the plugin path returned a client, 1 means
 * no plugin attempt was made, 2 means a failed install and 3 means a timeout.
 */
package com.vivo.unionsdk.client2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkClientLoader {
    /**
     * Holds the degrade client from the latest create call, not the client delivered to the
     * callback.
     */
    private ISdkClient client;
    /**
     * Non-null only while a delivery is pending; both the timeout and resolveClient null it after
     * invoking it.
     */
    private ClientReadyCallback callback;

    public interface ClientReadyCallback {
        void onClientReady(ISdkClient client, int error);
    }

    public ISdkClient getClient() {
        return client;
    }

    public void connect(final Context context, ClientReadyCallback callback,
            final int callingUid) {
        this.callback = callback;
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (SdkClientLoader.this.callback != null) {
                    SdkClientLoader.this.callback.onClientReady(createDefaultClient(context,
                            callingUid), 3);
                    SdkClientLoader.this.callback = null;
                }
            }
        };
        // If resolveClient has not cancelled it within 5000 ms, this delivers a default client
        // with status 3.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);  // 超时检测
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                resolveClient(context, callingUid);
                // The timeout is cancelled only after resolveClient returns, so it can still fire
                // during a slow resolve; the cleared callback then keeps resolveClient from
                // delivering a second time.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    private ISdkClient createDefaultClient(final Context context, int callingUid) {
        // 默认客户端
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        // The field gets the degrade client, while a separately built client is returned, with
        // activity info collected from the SdkManager singleton.
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activitys = SdkManager.getInstance().collectActivityInfo
                (context);
        return clientPolicy.createClient(context,
                StringDecoder.decryptString(new byte[] {},
                158), activitys, callingUid);
    }

    private ISdkClient createPluginClient(Context context,
            UpdateInfo updateInfo, int callingUid) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A failed install returns null, which resolveClient reports as status 2 before falling
        // back to the default client.
        if (!PluginLoader.install(context, updateInfo)) {
            return null;
        }
        ClassLoader loader = PluginLoader.createClassLoader(context, updateInfo);
        // Loads the policy class from the plugin's class loader without running its static
        // initialiser. newInstance then needs an accessible no-argument constructor, and the cast
        // fails if the class is not an IClientPolicy.
        Class<?> cls = Class.forName(
                StringDecoder.decryptString(new byte[] {},
                128), false, loader);
        IClientPolicy clientPolicy = (IClientPolicy) cls.newInstance();

        client = clientPolicy.createDegradeClient(context); // 默认降级

        SparseArray<ActivityInfo> activitys = SdkManager.getInstance().collectActivityInfo
                (context);   // activity能力
        return clientPolicy.createClient(context,
                StringDecoder2.decode(new byte[] {},
                135), activitys, callingUid); // 插件客户端
    }

    private void resolveClient(final Context context, int callingUid) {
        int result = 1;
        String degradeSwitch = ConfigCache.getSharedInstance().getConfig(
                StringDecoder2.decode(new byte[] {},
                26),
                StringDecoder.decryptString(new byte[] {},
                221));
        ISdkClient client2 = null;
        boolean degrade = TextUtils.equals(degradeSwitch,
                StringDecoder2.decode(new byte[] {-52},
                        253));
        // Minimum API level for the plugin path, read from config with 23 as both default and
        // parse fallback. For example, on API 22 with no config, 22 >= 23 fails and the default
        // client is used with status 1.
        int vivoSdkVersion = Helpers.stringToInt(ConfigCache.getSharedInstance().getConfig(
                StringDecoder.decryptString(new byte[] {},
                84), String.valueOf(23)), 23);
        if (Helpers.isThirdApp() && Build.VERSION.SDK_INT >= vivoSdkVersion && degrade) {
            if (!Helpers.isVivoMobile()) {
                // The update check runs only when isVivoMobile is false; the plugin is taken from
                // PluginManager either way.
                UpdateChecker.checkUpdate(context);
            }
            PluginManager pluginManager = PluginManager.getInstance(context);
            UpdateInfo updateInfo = pluginManager.getUpdateInfo();
            if (updateInfo != null) {
                LOG.d(StringDecoder.decryptString(new byte[] {},
                        75),
                        StringDecoder.decryptString(new byte[] {},
                        157) + updateInfo.packageName);
                client2 = createPluginClientSafely(context, updateInfo, callingUid);
                // createPluginClientSafely turns an exception into a default client, so only a
                // null from a failed install yields 2.
                result = client2 == null ? 2 : 0;
                StabilityReporter.report(context, result,
                        updateInfo.packageName, 1);
            }
        }
        if (client2 == null) {
            // 创建默认客户端
            LOG.d(StringDecoder.decryptString(new byte[] {},
                    110),
                    StringDecoder.decryptString(new byte[] {},
                    88));
            client2 = createDefaultClient(context, callingUid);
        }
        if (callback != null) {
            callback.onClientReady(client2, result);
            callback = null;
        }
    }

    private ISdkClient createPluginClientSafely(final Context context,
            UpdateInfo updateInfo, int callingUid) {
        try {
            return createPluginClient(context, updateInfo, callingUid);
        } catch (Throwable t) {
            // Any Throwable, including class-loading or cast errors, is reported to the stability
            // monitor before falling back.
            StabilityMonitor.getInstance().report(t, false);
            return createDefaultClient(context, callingUid);  // 降级
        }
    }
}
