/*
 * Static helpers that read device and network identity: the first accepted local address, the MAC
 * of the interface holding it, telephony identifiers, the Android ID, screen size, orientation and
 * a network-type label. getMacAddress relies on getLocalIpAddress to pick the interface,
 * getNetworkType leaves the connection test to MetaDataReader, and the cutout queries pass
 * straight through to DisplayCutoutUtils. The telephony getters run only up to API 28 and only
 * after a permission check. Most getters swallow failures and return a fallback (an empty string,
 * a decoded default, zero size or false) instead of throwing.
 */
package app.asset.crypto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.display.insets.DisplayCutoutUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceUtils {

    // 获取本地IP地址
    public static InetAddress getLocalIpAddress() {
        // The outer loop walks interfaces and the inner loop walks their addresses. address is
        // reset to null for each rejected entry, so a non-null value after the inner loop means a
        // match and also ends the outer loop. If every address is rejected, or enumeration throws
        // SocketException, null is returned.
        InetAddress address = null;
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                for (Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements(); ) {
                    address = inetAddresses.nextElement();
                    // Rejects loopback addresses and any address whose text form contains the
                    // decoded substring.
                    if (address.isLoopbackAddress() || address.getHostAddress().contains(StringDecoder2.decode(new byte[]{}, 164))) {
                        address = null;
                    } else {
                        break;
                    }
                }
                if (address != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    // 判断是全面屏
    public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return DisplayCutoutUtils.hasNotch(activity);
    }

    // 获取全面屏坐标
    public static Rect getNotchRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return DisplayCutoutUtils.getSafeInsets(activity);
    }

    // 获取ANDROID_ID
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Reads the secure setting named by the decoded key through the context's content
        // resolver.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decryptString(new byte[]{}, 55));
    }

    // 获取屏幕尺寸
    public static IntPair getScreenSize(Context context) {
        // Stays (0, 0) when a non-Activity context yields no window manager.
        IntPair size = new IntPair(0, 0);
        // An Activity reports the decor view's visible display frame, so the size is the area left
        // to the window rather than the full display. Other contexts fall back to the default
        // display's metrics.
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            size = new IntPair(rect.width(), rect.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 114));
            if (windowManager != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                size = new IntPair(metrics.widthPixels, metrics.heightPixels);
            }
        }
        return size;
    }

    // 获取MAC地址
    public static String getMacAddress() {
        // This decoded default is returned whenever a later step throws. That happens, for
        // example, when no local address is found or the interface reports no hardware address.
        String mac = StringDecoder2.decode(new byte[]{}, 1);
        try {
            byte[] hardwareAddress = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < hardwareAddress.length; ++i) {
                if (i != 0) {
                    builder.append(':');
                }

                // Masking with 255 turns a signed byte into 0..255, so byte -2 becomes "fe".
                // Single digits are zero-padded, so 0x0A gives "0a", and the joined result is
                // uppercased to a form like "0A:FE:...".
                String hex = Integer.toHexString(hardwareAddress[i] & 255);
                if (hex.length() == 1) hex = '0' + hex;

                builder.append(hex);
            }

            mac = builder.toString().toUpperCase();
        } catch (Exception e) {
        }
        return mac;
    }

    // 获取DeviceID
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // From API 29 on, "" is returned without querying; below that, the permission must be
        // granted or "" is kept.
        if (Build.VERSION.SDK_INT <= 28) {
            if (context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 114)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 6));
                    // On API 26 to 28 this value is then replaced by the IMEI, or by the MEID when
                    // the IMEI is null. Any exception, including a null manager, keeps whatever
                    // was assigned before it.
                    if (telephonyManager.getDeviceId() != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT < 26) {
                        if (telephonyManager.getDeviceId() != null) {
                            deviceId = telephonyManager.getDeviceId();
                        }
                    } else {
                        deviceId = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                    }
                } catch (Exception e) {
                }
            }
        }
        return deviceId;
    }

    // 判断屏幕是否水平
    public static boolean isLandscape(Context context) {
        boolean landscape = false;
        try {
            // 2 is Configuration.ORIENTATION_LANDSCAPE. A failure reading the configuration yields
            // false.
            if (context.getResources().getConfiguration().orientation == 2) {
                landscape = true;
            }
        } catch (Exception e) {
        }
        return landscape;
    }

    // 根据是否为Wifi连接返回对应的连接方式标识
    public static String getNetworkType(Context context) {
        // Starts as one decoded label and is swapped for another when MetaDataReader.isWifi
        // reports Wi-Fi.
        String type = StringDecoder2.decode(new byte[]{}, 121);
        if (MetaDataReader.isWifi(context)) {
            type = StringDecoder.decryptString(new byte[]{}, 79);
        }
        return type;
    }

    // 获取Imsi
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        // Same API-level and permission gating as getDeviceId. Here an exception is printed to
        // standard output and "" is kept.
        if (Build.VERSION.SDK_INT <= 28) {
            if (context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 142)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 162));
                    if (telephonyManager.getSubscriberId() != null) {
                        subscriberId = telephonyManager.getSubscriberId();
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        return subscriberId;
    }

}
