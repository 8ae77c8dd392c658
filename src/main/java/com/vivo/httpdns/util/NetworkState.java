/*
 * Tracks the device's current connection in static atomic fields and sorts it into the numeric
 * TYPE_ codes. updateNetworkType and updateNetworkDetail query ConnectivityManager through
 * getActiveNetworkInfo and store a type code or a text description. The is... checks and getters
 * only read those stored values, so they reflect the last update call rather than the live
 * network. getNetworkTypeFromInfo maps an Android NetworkInfo to the codes, with negative codes
 * for links that are disconnected or unavailable. Other helpers read telephony details or format
 * an integer address.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.log.HttpDnsLogger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkState {

    /**
     * The codes are not contiguous, because TYPE_OTHER is 5 and TYPE_5G is 6, and the negative
     * error codes below are stored as well, so range checks compare against TYPE_UNKNOWN instead
     * of listing codes.
     */
    public static final int TYPE_UNKNOWN = -1;

    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_5G = 6;

    /**
     * getNetworkTypeFromInfo stores these when the active network exists but is not connected or
     * not available; both are below TYPE_UNKNOWN, so isNetworkAvailable reports no network.
     */
    private static final int ERROR_DISCONNECTED = -4;
    private static final int ERROR_NOT_AVAILABLE = -5;
    private static final int HSPA_SUBTYPE = 10;
    private static final int GSM_SUBTYPE = 16;
    private static final int TD_SCDMA_SUBTYPE = 17;
    private static final int IWLAN_SUBTYPE = 18;
    private static final int NR_SUBTYPE = 20;
    /**
     * The atomics let reader threads see whole values written by an update call, but each field is
     * written on its own, so type and detail may come from different updates.
     */
    private static AtomicInteger networkType = new AtomicInteger(TYPE_UNKNOWN);
    private static AtomicReference<String> networkName = new AtomicReference<String>(null);
    private static AtomicReference<String> networkDetail = new AtomicReference<String>(null);
    private static final String NULL_DEFAULT = StringDecoder2.decode(new byte[]{}, 208);

    public static int getNetworkType() {
        return networkType.get();
    }

    public static void updateNetworkDetail(Context context, boolean isWifiAcquired) {
        // With no active network an empty detail is stored instead of null, so after any update
        // getNetworkDetail returns text.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            networkDetail.set("");
        } else {
            networkDetail.set(buildNetworkDetail(networkInfo, context, isWifiAcquired));
        }
    }

    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 18));
        if (telephonyManager != null) {
            return telephonyManager.getPhoneType();
        }
        // -1 marks a missing TelephonyManager; otherwise the value is the platform's phone type
        // constant.
        return -1;
    }

    public static void updateNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // No active network is stored as TYPE_UNKNOWN, which every is... check reads as not
        // connected.
        if (networkInfo == null) {
            networkType.set(TYPE_UNKNOWN);
            return;
        }
        networkType.set(getNetworkTypeFromInfo(networkInfo));
    }

    public static boolean isNetwork4G() {
        return networkType.get() == TYPE_4G;
    }
    
    public static boolean isNetwork5G() {
        return networkType.get() == TYPE_5G;
    }

    public static boolean isNetworkAvailable() {
        // Any code above -1 counts, so Wi-Fi, the mobile generations and OTHER are available,
        // while UNKNOWN and the negative error codes are not.
        return networkType.get() > TYPE_UNKNOWN;
    }

    public static boolean isConnectedNotWifi() {
        // The first comparison excludes UNKNOWN and the error codes and the second excludes Wi-Fi,
        // leaving the mobile and OTHER codes.
        return networkType.get() > TYPE_UNKNOWN && networkType.get() != TYPE_WIFI;
    }

    private static boolean isWifiConnected() {
        return networkType.get() == TYPE_WIFI;
    }

    public static boolean isWifi() {
        return networkType.get() == TYPE_WIFI;
    }

    public static void setOtherNetworkType() {
        // 5 is the value of TYPE_OTHER.
        networkType.set(5);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = null;
        // A failure to get the service is logged and then treated like a missing service, which
        // returns null.
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 134));
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 87), e);
            }
        }
        if (connectivityManager == null) {
            return null;
        }
        // A lookup that throws is logged at debug level and reported as no active network.
        try {
            return connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.debug(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decryptString(new byte[]{}, 250), e);
            }
            return null;
        }
    }

    public static int getCurrentNetworkType() {
        return networkType.get();
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 161));
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }
        return null;
    }

    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    public static int getNetworkTypeFromInfo(NetworkInfo networkInfo) {
        int type;
        // The order of checks matters: a link that is not connected gets -4 before availability is
        // checked, and only a connected, available link is classified by its type.
        if (!networkInfo.isConnected()) {
            type = ERROR_DISCONNECTED;
        } else if (!networkInfo.isAvailable()) {
            type = ERROR_NOT_AVAILABLE;
        } else if (networkInfo.getType() == TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            type = TYPE_WIFI;
        } else {
            // Type 0 is ConnectivityManager.TYPE_MOBILE, and its subtype picks the generation,
            // with the switch returning directly; for example subtype 13 returns TYPE_4G and
            // subtype 20 returns TYPE_5G.
            if (networkInfo.getType() == 0) {
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case 1:
                    case 2:
                    case GSM_SUBTYPE /*16*/:
                    case 4:
                    case 7:
                    case 11:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case HSPA_SUBTYPE /*10*/:
                    case 12:
                    case 14:
                    case 15:
                    case TD_SCDMA_SUBTYPE /*17*/:
                        return 3;
                    case 13:
                    case IWLAN_SUBTYPE /*18*/:
                        return 4;
                    case NR_SUBTYPE /*20*/:
                        return TYPE_5G;
                    default:
                        // Subtypes not listed are matched by name, ignoring case, against three
                        // decoded labels that count as 3G; any other name gives TYPE_OTHER.
                        String subtypeName = networkInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 138)) || subtypeName.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 173)) || subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 180))) {
                            return 3;
                        }
                        return 5;
                }
            } else {
                // Any other connected, available type is reported as TYPE_OTHER.
                type = 5;
            }
        }
        return type;
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    public static String intToIp(int value) {
        // The int is read least significant byte first, and each part is masked to 0..255 so sign
        // extension from >> cannot make a part negative; for example 0x0100A8C0 gives 192, 168, 0
        // and 1 in that order, joined by the decoded separators.
        return (value & 255) + StringDecoder.decryptString(new byte[]{}, 113) + ((value >> 8) & 255) + StringDecoder.decryptString(new byte[]{}, 130) + ((value >> 16) & 255) + StringDecoder.decryptString(new byte[]{}, 194) + ((value >> 24) & 255);
    }

    public static void onNetworkChanged(Context context, boolean isWifiAcquired) {
    }

    private static String buildNetworkDetail(NetworkInfo networkInfo, Context mContext, boolean isWifiAcquired) {
        // Any state other than CONNECTED, including CONNECTING, gives an empty detail.
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        WifiManager wifiManager;
        // This local String holds the description and hides the static networkType counter inside
        // this method.
        String networkType;
        if (networkInfo.getType() == TYPE_WIFI) {
            networkType = StringDecoder2.decode(new byte[]{}, 128);
            // The SSID replaces the default Wi-Fi label only when the caller passes
            // isWifiAcquired; a missing WifiManager, missing connection info or an exception keeps
            // the default label. The WifiManager comes from the application context.
            if (isWifiAcquired) {
                try {
                    wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(StringDecoder.decryptString(new byte[]{}, 137));
                    if (wifiManager == null) {
                        return networkType;
                    }
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo == null) {
                        return networkType;
                    }
                    networkType = connectionInfo.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 18) + e);
                    }
                }
            }
        } else if (networkInfo.getType() == 0) {
            networkType = StringDecoder2.decode(new byte[]{}, 18);
            // With isWifiAcquired set, the mobile detail becomes the extra info, a decoded
            // separator and the subtype name, replacing the default label.
            if (isWifiAcquired) {
                networkType = networkInfo.getExtraInfo() + StringDecoder2.decode(new byte[]{}, 31) + networkInfo.getSubtypeName();
            }
        } else {
            networkType = StringDecoder.decryptString(new byte[]{}, 218);
        }
        // Logging is skipped unless internal logging is on, and both paths return the same value.
        if (!HttpDnsLogger.internalLogEnabled) {
            return networkType;
        }
        HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 131), StringDecoder.decryptString(new byte[]{}, 252) + networkType);
        return networkType;
    }

    public static String typeToString(int type) {
        // TYPE_OTHER, the negative error codes and any other value all fall to the default label.
        switch (type) {
            case TYPE_UNKNOWN /*-1*/:
                return StringDecoder2.decode(new byte[]{}, 97);
            case TYPE_WIFI /*1*/:
                return StringDecoder.decryptString(new byte[]{}, 24);
            case TYPE_2G /*2*/:
                return StringDecoder2.decode(new byte[]{}, 180);
            case TYPE_3G /*3*/:
                return StringDecoder.decryptString(new byte[]{}, 32);
            case TYPE_4G /*4*/:
                return StringDecoder2.decode(new byte[]{}, 249);
            case TYPE_5G /*6*/:
                return StringDecoder.decryptString(new byte[]{}, 213);
            default:
                return StringDecoder2.decode(new byte[]{}, 225);
        }
    }
}
