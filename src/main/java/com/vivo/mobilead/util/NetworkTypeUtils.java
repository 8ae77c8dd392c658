/*
 * Reports the current connection as an integer code for callers such as isOffline and isOnline.
 * getNetworkType3 returns 0 for a null context and otherwise asks queryNetworkType.
 * queryNetworkType first checks the active network, then maps its connection type, and for mobile
 * connections maps the telephony network type to a generation. Unlisted types and any exception
 * give 1. Because of this, unknown or failed lookups count as online.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型:
 * 0 无网络, 1 其他/未知,
 * 2 (2G), 3 (3G), 4 (4G), 5 (5G),
 * 100/101/102 对应连接类型 1/9/7
 */
public class NetworkTypeUtils {

    /**
     * 获取当前网络连接类型.
     *
     * @param paramContext 上下文
     * @return 返回对应的类型
     */
    public static int getNetworkType3(Context paramContext) {
        if (paramContext != null) {
            int version = queryNetworkType(paramContext);
            return version;
        }
        return 0;
    }

    private static int queryNetworkType(Context paramContext) {
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(StringDecoder.decryptString(new byte[]{}, 56));
            if (localConnectivityManager == null)
                return 0;
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as offline.
            if (localNetworkInfo == null || !localNetworkInfo.isConnected())
                return 0;
            // Connection types 1, 9 and 7 are ConnectivityManager's Wi-Fi, Ethernet and Bluetooth
            // types.
            if (localNetworkInfo.getType() == 1)
                return 100;
            if (localNetworkInfo.getType() == 9)
                return 101;
            if (localNetworkInfo.getType() == 7)
                return 102;
            // Only type 0, mobile, is refined by generation; other unlisted types fall through to
            // 1.
            if (localNetworkInfo.getType() == 0) {
                TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService(StringDecoder.decryptString(new byte[]{}, 225));
                // Each telephony network type maps to a generation; for example, type 13 (LTE)
                // returns 4 and type 20 (NR) returns 5.
                switch (localTelephonyManager.getNetworkType()) {
                    case 20:
                        return 5;
                    case 18:
                    case 19:
                    case 13:
                        return 4;
                    case 14:
                    case 6:
                    case 5:
                    case 8:
                    case 15:
                    case 10:
                    case 9:
                    case 3:
                    case 12:
                        return 3;
                    case 4:
                    case 7:
                    case 2:
                    case 1:
                    case 11:
                    case 16:
                        return 2;
                    default:
                        // Unlisted telephony types are matched case-insensitively against three
                        // fixed subtype names; any match gives 3, otherwise 1. A null subtype name
                        // throws and ends at the catch, also giving 1.
                        if (!localNetworkInfo.getSubtypeName().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 209)))
                            if (!localNetworkInfo.getSubtypeName().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 182)))
                                if (!localNetworkInfo.getSubtypeName().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 147)))
                                    return 1;
                        return 3;
                }
            }
        } catch (Exception localException) {
            String str = "" + localException.getMessage();
            LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 193), str);
        }
        // Reached after an exception, and also when the connection type matched no branch above.
        return 1;
    }

    /**
     * 离线模式
     */
    public static boolean isOffline(Context paramContext) {
        // Only code 0 means offline, so code 1 (unknown or error) is treated as online.
        return getNetworkType3(paramContext) == 0;
    }

    /**
     * 联网模式
     */
    public static boolean isOnline(Context paramContext) {
        return getNetworkType3(paramContext) != 0;
    }
}
