/*
 * Gathers device, screen, package and display facts, mostly as static helpers that fall back to
 * fixed defaults when a context, service or call fails. Screen sides and density are cached in
 * static fields by refreshScreenMetrics, which both init and getDensity call. init has to run
 * before getPpi, getPackageName and the version or install-time getters return real values; it
 * computes ppi from the cached sides and lets PackageInfoCache store version data back into this
 * class through the setters. The other methods read live values from the Context, Build, system
 * settings, shell commands or reflection.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdContextManager;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * Stays "" until init reaches its last step, so any failure earlier in init leaves it empty.
     */
    private static String packageName = "";
    /**
     * Pixel sides stored independent of rotation: shortSide is always the smaller of width and
     * height, and longSide the larger, unless a fallback is used.
     */
    private static int shortSide;
    private static int longSide;
    private static float density;
    private static double screenInches;
    private static long ppi;
    /**
     * Set to true once all three metrics are positive and never reset, so getDensity stops
     * re-reading metrics after the first good read.
     */
    private static boolean metricsReady;

    public DeviceUtils() {
    }

    public static int getScreenWidthDp() {
        return DensityUtils.getWidthDp(AdContextManager.getInstance().getContext());
    }

    /**
     * Returns the pixel width in the current orientation. A null context, resources, metrics or
     * configuration each fall back to DensityUtils.dp2px of 1080 dp.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return DensityUtils.dp2px(context, 1080.0F);
        } else {
            Resources res = context.getResources();
            if (res == null) {
                return DensityUtils.dp2px(context, 1080.0F);
            } else {
                DisplayMetrics dm = res.getDisplayMetrics();
                if (dm == null) {
                    return DensityUtils.dp2px(context, 1080.0F);
                } else {
                    Configuration cfg = res.getConfiguration();
                    return cfg == null ? DensityUtils.dp2px(context, 1080.0F) : dm.widthPixels;
                }
            }
        }
    }

    public static int getScreenWidthPx() {
        return DensityUtils.getWidthPx(AdContextManager.getInstance().getContext());
    }

    /**
     * Sorts the display size into short and long sides, so a landscape read of 2400x1080 still
     * gives longSide 2400 and shortSide 1080. Without a context it uses 1080x1920 at density 3 but
     * leaves metricsReady false, so later getDensity calls retry.
     */
    private static void refreshScreenMetrics() {
        try {
            if (AdContextManager.getInstance().getContext() == null) {
                shortSide = 1080;
                longSide = 1920;
                density = 3.0F;
                return;
            } else {
                int widthPixels = AdContextManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
                int heightPixels = AdContextManager.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
                if (heightPixels < widthPixels) {
                    longSide = widthPixels;
                    shortSide = heightPixels;
                } else {
                    longSide = heightPixels;
                    shortSide = widthPixels;
                }

                density = AdContextManager.getInstance().getContext().getResources().getDisplayMetrics().density;
                if (shortSide > 0 && longSide > 0 && density > 0.0F) {
                    metricsReady = true;
                }
            }
        } catch (Exception e) {
            // Any failure while reading metrics resets all three values to the same 1080x1920 and
            // density 3 defaults as the no-context case.
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 95), StringDecoder.decryptString(new byte[]{}, 165), e);
            shortSide = 1080;
            longSide = 1920;
            density = 3.0F;
        }

        // The values are logged on every path, including after a fallback.
        String message = StringDecoder2.decode(new byte[]{}, 66) + shortSide + StringDecoder2.decode(new byte[]{}, 43) + longSide + StringDecoder2.decode(new byte[]{}, 29) + density;
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 98), message);
    }

    /**
     * Returns absolute screen coordinates, with x at index 0 and y at index 1.
     */
    public static int[] getViewLocationOnScreen(View view) {
        int[] outLocation = new int[]{0, 0};
        view.getLocationOnScreen(outLocation);
        return outLocation;
    }

    public static int getViewScreenY(View view) {
        int[] outLocation = new int[]{0, 0};
        view.getLocationOnScreen(outLocation);
        return outLocation[1];
    }

    /**
     * The boolean from getGlobalVisibleRect is not checked, and the rect starts at all zeros.
     */
    public static int[] getViewBottomRight(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new int[]{rect.right, rect.bottom};
    }

    /**
     * Re-reads the metrics while density is not positive or the last read was not complete.
     */
    public static float getDensity() {
        if (density <= 0.0F || !metricsReady) {
            refreshScreenMetrics();
        }

        return density;
    }

    /**
     * Stays 0 until init has run.
     */
    public static long getPpi() {
        return ppi;
    }

    public static void init(Context context) {
        try {
            // Must run before the ppi step, which uses shortSide and longSide. For example, 1080
            // and 1920 give a diagonal of about 2202.9 px; divided by 5.0 inches that rounds to
            // 441.
            refreshScreenMetrics();
            screenInches = computeScreenInches();
            // diagonal in pixels divided by diagonal in inches
            ppi = Math.round(Math.sqrt(Math.pow((double) shortSide, 2.0) + Math.pow((double) longSide, 2.0)) / screenInches);
            String manufacturer = Build.MANUFACTURER;
            // A null context throws here and lands in the catch, so packageName and the version
            // data are not set.
            DeviceUtils.PackageInfoCache.cachePackageInfo(context);
            packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 54), e);
            // Only screenInches is reset here; ppi keeps whatever value it had before the failure.
            screenInches = 5.0D;
        }

    }

    /**
     * Finds the physical diagonal in inches from the real display size divided by the per-axis
     * dpi. For example, 1080 px at 400 xdpi is 2.7 in and 1920 px at 400 ydpi is 4.8 in, giving
     * sqrt(7.29 + 23.04) ≈ 5.51. getRealSize needs API 17, so older versions, a missing context or
     * any exception return 5.0.
     */
    private static double computeScreenInches() {
        if (Build.VERSION.SDK_INT >= 17) {
            Context context = AdContextManager.getInstance().getContext();
            if (context == null) {
                return 5.0D;
            } else {
                try {
                    WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 10));
                    Point outSize = new Point();
                    windowManager.getDefaultDisplay().getRealSize(outSize);
                    Resources resources = context.getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    double x = Math.pow((double) ((float) outSize.x / dm.xdpi), 2.0D);
                    double y = Math.pow((double) ((float) outSize.y / dm.ydpi), 2.0D);
                    return Math.sqrt(x + y);
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 228), message);
                }
            }
        }

        return 5.0D;
    }

    /**
     * Returns "" on devices that SystemUtils does not report as vivo phones. Otherwise it joins
     * readShellLineB's output before readShellLineA's. If either reader returns null, Java
     * concatenation writes it as the text "null".
     */
    public static String getVivoOsInfo() {
        return !SystemUtils.isVivoPhone() ? "" : readShellLineB() + readShellLineA();
    }

    // Runs a shell command and returns the first line of its output, or "" on failure.
    @Nullable
    private static String readShellLineA() {
        BufferedReader bufferedReader = null;
        String line;
        try {
            java.lang.Process process = Runtime.getRuntime().exec(StringDecoder.decryptString(new byte[]{}, 39));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is read; readLine returns null if the command prints nothing,
            // which is why the method is @Nullable.
            line = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            return "";
        } catch (Throwable t) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }

        // On success the reader is closed a second time; the failure of that close is ignored.
        try {
            bufferedReader.close();
        } catch (Exception ignored) {
        }

        return line;
    }

    // Runs a shell command and returns the first line of its output, or "" on failure.
    @Nullable
    private static String readShellLineB() {
        BufferedReader bufferedReader = null;
        String line;
        try {
            java.lang.Process process = Runtime.getRuntime().exec(StringDecoder2.decode(new byte[]{}, 192));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            return "";
        } catch (Throwable t) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }

        try {
            bufferedReader.close();
        } catch (Exception ignored) {
        }

        return line;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * In landscape (orientation 2) this returns heightPixels, and otherwise widthPixels. With null
     * resources, metrics or configuration it falls back to 1080 dp via DensityUtils.
     */
    public static int getOrientedScreenHeight(Context context) {
        if (context == null) {
            return DensityUtils.dp2px(context, 1080.0F);
        } else {
            Resources res = context.getResources();
            if (res == null) {
                return DensityUtils.dp2px(context, 1080.0F);
            } else {
                DisplayMetrics dm = res.getDisplayMetrics();
                if (dm == null) {
                    return DensityUtils.dp2px(context, 1080.0F);
                } else {
                    Configuration cfg = res.getConfiguration();
                    return cfg == null ? DensityUtils.dp2px(context, 1080.0F) : cfg != null && cfg.orientation == 2 ? dm.heightPixels : dm.widthPixels;
                }
            }
        }
    }

    /**
     * Needs API 21 for BatteryManager.getIntProperty; property 4 is the remaining capacity as a
     * percent. A missing manager gives "-1", while older versions or an exception return the
     * decoded fallback string.
     */
    public static String getBatteryCapacity(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 240));
                int battery = mBatteryManager != null ? mBatteryManager.getIntProperty(4) : -1;
                return String.valueOf(battery);
            } catch (Exception e) {
                String message = "" + e.getMessage();
                LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 227), message);
            }
        }

        return StringDecoder2.decode(new byte[]{}, 182);
    }

    /**
     * context must be non-null, because getContentResolver runs outside the try. The result is -1
     * when the setting cannot be read.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int screenBrightness = -1;

        try {
            screenBrightness = Settings.System.getInt(contentResolver, StringDecoder.decryptString(new byte[]{}, 49));
        } catch (Exception ignored) {
        }

        return screenBrightness;
    }

    /**
     * Returns "0" until PackageInfoCache.cachePackageInfo has stored the package's versionName.
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * Returns -1 until PackageInfoCache.cachePackageInfo has stored the package's versionCode.
     */
    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * Returns false for a null context, resources or configuration; orientation 2 is
     * Configuration.ORIENTATION_LANDSCAPE.
     */
    public static boolean isLandscape(Context ctx) {
        if (ctx == null) {
            return false;
        } else {
            Resources resources = ctx.getResources();
            if (resources == null) {
                return false;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return false;
                } else {
                    return configuration.orientation == 2;
                }
            }
        }
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Chooses a probe by API level. API 30 and up use reflection on the window and the object it
     * returns. API 28–29 read a Boolean from a reflective call, and older versions compare an
     * Integer result with 2. The result is logged before it is returned.
     */
    public static boolean isFullScreen(Activity activity) {
        boolean isFullScreen = false;

        // Any failure while probing via reflection reports false.
        try {
            try {
                // Set to true before the branch; each branch then overwrites it with its own
                // result.
                isFullScreen = true;
                if (Build.VERSION.SDK_INT >= 30) {
                    Window w = activity.getWindow();
                    Method m = null;
                    Class<? extends Window> c = w.getClass();
                    if (c != null && c.getSuperclass() != null) {
                        // Scans the declared methods of the window's superclass; if several share
                        // the name, the last match wins.
                        for (Method candidate : c.getSuperclass().getDeclaredMethods()) {
                            if (candidate != null && StringDecoder.decryptString(new byte[]{}, 141).equals(candidate.getName())) {
                                m = candidate;
                            }
                        }
                    }

                    if (m == null) {
                        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 180), StringDecoder.decryptString(new byte[]{}, 17));
                        isFullScreen = false;
                    } else {
                        Object decorView = m.invoke(w);
                        if (decorView == null) {
                            isFullScreen = false;
                        } else {
                            for (Method candidate : decorView.getClass().getDeclaredMethods()) {
                                if (candidate != null && StringDecoder2.decode(new byte[]{}, 31).equals(candidate.getName())) {
                                    m = candidate;
                                }
                            }

                            // The cast expects a Boolean; any other result throws, and the catch
                            // below turns that into false.
                            isFullScreen = (Boolean) m.invoke(decorView);
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= 28) {
                    Object result = invokeReflective(activity, StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 245));
                    // A null or non-Boolean result ends as false, either through the null check or
                    // through the cast failing into the catch.
                    isFullScreen = result != null && (Boolean) result;
                } else {
                    Object notch = invokeReflective(activity, StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decryptString(new byte[]{}, 208));
                    isFullScreen = notch != null && (Integer) notch == 2;
                }
            } catch (Exception e) {
                isFullScreen = false;
                LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 189), e);
            }
        } catch (Throwable t) {
            isFullScreen = false;
        }

        String message = StringDecoder2.decode(new byte[]{}, 200) + isFullScreen;
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 213), message);
        return isFullScreen;
    }

    /**
     * Looks up a public no-argument method on the named class and invokes it on obj. Any lookup,
     * access or invocation exception makes it return null, so callers must treat null as
     * "unknown".
     */
    private static Object invokeReflective(Object obj, String className, String methodName) {
        try {
            Class<?> aClass = Class.forName(className);
            Method method = aClass.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(obj);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return null;
    }

    /**
     * Holds install times and writes version data through DeviceUtils' setters, so both the outer
     * getters and these getters see the same values after one cachePackageInfo call.
     */
    public static class PackageInfoCache {
        /**
         * Marked volatile so a value written by cachePackageInfo on one thread is visible to
         * readers on other threads. Both times stay 0 until a lookup succeeds.
         */
        private static volatile long lastUpdateTime;
        private static volatile long firstInstallTime;

        /**
         * Reads this app's own PackageInfo with flags 0. A failed lookup is only logged, leaving
         * the version defaults (-1, "0") and zero times unchanged. A null context throws before
         * the try.
         */
        public static void cachePackageInfo(Context context) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        DeviceUtils.setVersionCode(info.versionCode);
                        DeviceUtils.setVersionName(info.versionName);
                        firstInstallTime = info.firstInstallTime;
                        lastUpdateTime = info.lastUpdateTime;
                    }
                } catch (Exception e) {
                    String message = StringDecoder.decryptString(new byte[]{}, 13) + e;
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 161), message);
                }

            }
        }

        public static int getVersionCode() {
            return DeviceUtils.getVersionCode();
        }

        public static String getVersionName() {
            return DeviceUtils.getVersionName();
        }

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public static long getFirstInstallTime() {
            return firstInstallTime;
        }
    }

    private static int versionCode = -1;
    private static String versionName = "0";

    /**
     * Returns the value just assigned, so a call can be used as an expression.
     */
    public static int setVersionCode(int versionCode) {
        return DeviceUtils.versionCode = versionCode;
    }

    public static String setVersionName(String versionName) {
        return DeviceUtils.versionName = versionName;
    }
}
