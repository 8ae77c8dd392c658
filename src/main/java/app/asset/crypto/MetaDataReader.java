package app.asset.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

public final class MetaDataReader {

    public static double safeDivide(double dividend, double divisor, int scale) {
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    public static int getResourceId(Context context) {
        if (context != null) {
            return getResourceIdentifier(context, StringDecoder2.decode(new byte[0], 41), StringDecoder.decryptString(new byte[0], 143));
        }
        return 0;
    }

    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            Bundle bundle = packageManager.getApplicationInfo(context.getPackageName(), 128).metaData;
            if (bundle.get(key) != null) {
                value = value + bundle.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getResourceIdentifier(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Immersive sticky full-screen flags
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[0], 175))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return "";
            }
            if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decode(new byte[0], 240))) {
                return StringDecoder2.decode(new byte[0], 187);
            }
            String fallback = StringDecoder.decryptString(new byte[0], 80);
            switch (activeNetworkInfo.getSubtype()) {
                case 12:
                    return StringDecoder.decryptString(new byte[0], 61);
                case 3:
                    return StringDecoder2.decode(new byte[0], 123);
                case 5:
                    return StringDecoder2.decode(new byte[0], 88);
                case 6:
                    return StringDecoder2.decode(new byte[0], 218);
                case 7:
                    return StringDecoder.decryptString(new byte[0], 195);
                case 8:
                    return StringDecoder.decryptString(new byte[0], 223);
                case 9:
                    return StringDecoder.decryptString(new byte[0], 74);
                case 10:
                    return StringDecoder2.decode(new byte[0], 103);
                case 13:
                    return StringDecoder2.decode(new byte[0], 232);
                case 14:
                    return StringDecoder2.decode(new byte[0], 249);
                case 15:
                    return StringDecoder2.decode(new byte[0], 230);
                default:
                    return fallback;
            }
        }
        return "";
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }
}
