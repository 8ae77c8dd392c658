/*
 * Builds a parameter map of device, OS, network and locally recorded plugin version values, sends
 * it through DataRequester, and turns the JSON reply into a PluginConfig with the parser defined
 * below. The listener then compares the reply's versionCode with the local UpdateInfo. It hands
 * the config to the caller's callback only when the config is newer, its file is not installed and
 * it is flagged for install. A load failure and each rejected case are only logged, and the
 * callback is not invoked.
 */
package com.vivo.unionsdk.install.plugin;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.module.update.check.model.PluginConfig;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.stats.DeviceIdProvider;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateRequest {

    /**
     * Receives a PluginConfig only after it has passed the version, installed-file and
     * shouldInstall checks in requestUpdate.
     */
    public interface UpdateCallback {
        void onResult(PluginConfig config);
    }

    /**
     * Returns nothing; the outcome reaches the caller only through callback, and only in the
     * accepted case.
     */
    public static void requestUpdate(final Context context, final UpdateCallback callback) {
        HashMap<String, String> params = new HashMap<>();

        String id = DeviceIdProvider.getInstance(context).getUuid();
        params.put(StringDecoder2.decode(new byte[]{}, 87), id);

        String model = Device.getProductName();
        params.put(StringDecoder.decryptString(new byte[]{}, 47), model);

        params.put(StringDecoder.decryptString(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 184));

        String osVer = Build.VERSION.RELEASE;
        params.put(StringDecoder2.decode(new byte[]{}, 200), osVer);

        String sdkVer = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decryptString(new byte[]{}, 168), sdkVer);

        String connectionType = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decryptString(new byte[]{}, 189), connectionType);

        // The fixed number is sent as a string alongside the device values.
        params.put(StringDecoder.decryptString(new byte[]{}, 40), String.valueOf(4771));
        UpdateInfo localInfo = PluginManager.getInstance(context).getUpdateInfo();
        // With no local UpdateInfo the version is sent as 0, so the listener treats any reply as
        // newer.
        params.put(StringDecoder2.decode(new byte[]{}, 101), String.valueOf(localInfo == null ? 0L : localInfo.versionCode));

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 235));
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast relies on DataRequester passing back the object built by the parser
                // below; any other DataResult subtype would throw ClassCastException.
                PluginConfig config = (PluginConfig) result;
                // Example: local versionCode 5 with a reply of 6 proceeds, while a reply of 5 or
                // lower falls to the log-only branch at the end.
                if (localInfo == null || localInfo.versionCode < config.versionCode) {
                    // A newer config is still dropped when a file with the same fileName is
                    // already installed.
                    if (PluginManager.getInstance(context).isInstalled(config.fileName)) {
                        LOG.d(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 118) + config.fileName);
                    } else {
                        if (config.shouldInstall) {
                            callback.onResult(config);
                        } else {
                            LOG.d(StringDecoder.decryptString(new byte[]{}, 115), StringDecoder.decryptString(new byte[]{}, 36));
                        }
                    }
                } else {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 110), StringDecoder.decryptString(new byte[]{}, 165));
                }
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObject) {
                PluginConfig config = new PluginConfig();
                // A null reply gives a config with shouldInstall false and default fields, so the
                // listener will not forward it.
                if (jsonObject == null) {
                    config.shouldInstall = false;
                    return config;
                }

                config.shouldInstall = JsonParser.getBoolean(jsonObject, StringDecoder.decryptString(new byte[]{}, 87));
                config.fileName = JsonParser.getString(jsonObject, StringDecoder.decryptString(new byte[]{}, 89));
                config.versionCode = JsonParser.getInt(jsonObject, StringDecoder.decryptString(new byte[]{}, 133));
                config.fileHash = JsonParser.getString(jsonObject, StringDecoder2.decode(new byte[]{}, 108));
                JsonParser.getLong(jsonObject, StringDecoder.decryptString(new byte[]{}, 169));
                config.downloadUrl = JsonParser.getString(jsonObject, StringDecoder2.decode(new byte[]{}, 195));
                return config;
            }
        };
        // Parameters, listener and parser are handed over together; parseData's result is what
        // onDataLoadSucceeded later receives.
        DataRequester.request(StringDecoder.decryptString(new byte[]{}, 223), params, listener, parser);
    }
}
