package com.vivo.unionsdk.plugin;

import android.content.Context;

import app.strings.StringDecoder;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * The way to the service app when it cannot be bound as a plugin: it only checks that the APK is installed
 * (0), or reports it missing (4).
 */
public class ApkVerifier extends PayFlowState {

    public ApkVerifier(Context context, String appId, int type, StatusListener listener) {
        super(context, appId, type, listener);
    }

    @Override
    public void connect() {
        int version = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 88));
        LOG.i("ApkVerifier", "service app version " + version);
        if (listener != null) {
            listener.onResult(version < 0 ? 4 : 0);
        }
    }
}
