package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/** The advertising ids, read once the game has called a method that may use them. */
public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return context == null ? null : Device.getDeviceAvalidIds(context);
    }
}
