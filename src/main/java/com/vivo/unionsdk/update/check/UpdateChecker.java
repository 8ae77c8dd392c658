/*
 * Starts a plugin update. checkUpdate asks UpdateRequest for a config and passes it through
 * handleUpdate to PluginInstaller for download and install, but only while Wi-Fi is connected.
 * Without Wi-Fi the config is dropped and no retry is made here.
 */
package com.vivo.unionsdk.update.check;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.module.update.check.model.PluginConfig;
import com.vivo.unionsdk.install.plugin.PluginInstaller;
import com.vivo.unionsdk.install.plugin.UpdateRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

/**
 * 更新器
 */
public class UpdateChecker {
    /**
     * Forwards to processUpdate with no network check, so a config obtained elsewhere can be
     * installed directly.
     */
    public static void handleUpdate(Context context, PluginConfig config) {
        processUpdate(context, config);
    }

    private static void processUpdate(Context context, PluginConfig config) {
        PluginInstaller.downloadAndInstall(context, config);
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(final Context context) {
        UpdateRequest.requestUpdate(context, new UpdateRequest.UpdateCallback() {
            @Override
            public void onResult(PluginConfig config) {
                // A null config is logged and ignored.
                if (config == null) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 215));
                    return;
                }
                LOG.d(StringDecoder.decryptString(new byte[]{}, 230), StringDecoder.decryptString(new byte[]{}, 76) + config.fileName);
                // The network is checked when the callback arrives, not when the request was made.
                boolean isWifiConnected = NetworkUnit.isWifiConnected(context);
                if (isWifiConnected) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 229));
                    handleUpdate(context, config);
                }
            }
        });
    }
}
