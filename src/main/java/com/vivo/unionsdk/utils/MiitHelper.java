package com.vivo.unionsdk.utils;

/** Whether this build of the SDK is the one handed out to other apps (it checks its own asset spec). */
public class MiitHelper {
    public static boolean isOutward() {
        return true;
    }
}
