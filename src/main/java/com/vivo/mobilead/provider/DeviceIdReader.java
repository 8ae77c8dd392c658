package com.vivo.mobilead.provider;

import android.content.Context;

/** Reads the device ids the phone's id provider holds (through StatsManager); null where it gives none. */
public class DeviceIdReader {

    public static String readOaid(Context context) {
        StatsManager manager = StatsManager.getInstanceIfReady(context);
        return manager == null ? null : manager.fetchDataIdA();
    }

    public static String readVaid(Context context) {
        StatsManager manager = StatsManager.getInstanceIfReady(context);
        return manager == null ? null : manager.fetchDataIdB();
    }

    public static String readSupportStatus(Context context) {
        return String.valueOf(StatsManager.isReady());
    }
}
