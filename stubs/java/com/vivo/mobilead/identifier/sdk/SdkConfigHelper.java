package com.vivo.mobilead.identifier.sdk;

import android.content.Context;

/**
 * Stand-in for the phone maker's identifier SDK, which reads the OAID from a system service of the maker's phones.
 * No such service is on this machine: every request fails.
 */
public class SdkConfigHelper {

    public static void requestOaid(Context context, IdResultListener listener) {
        if (listener != null) {
            listener.onFailure(new Exception("no identifier service on this device"));
        }
    }
}
