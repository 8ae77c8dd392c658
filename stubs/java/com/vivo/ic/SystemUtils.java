package com.vivo.ic;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the phone maker's device probe (a system library on its own phones). This machine is not such a
 * phone: the maker-only paths (HTTP-DNS, vendor ids) stay off.
 */
public class SystemUtils {

    public static boolean isVivoPhone() {
        return false;
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getImei(Context context) {
        return "";
    }
}
