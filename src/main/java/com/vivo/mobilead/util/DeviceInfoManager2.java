/*
 * Lazily reads device attributes and caches them in one shared DeviceInfo object. Each refresh
 * method reads one attribute and stores it. Each is capped by its own AtomicInteger at three
 * attempts per process (location at one), under its own lock. Getters return the cached value and,
 * while it is empty, refresh synchronously on the caller's thread, with two exceptions.
 * getUserAgent posts message 7 to a background HandlerThread, and getThirdId is throttled by time.
 * init replaces the context that the refreshes use and hands it to DeviceIdHelper.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.model.DeviceInfo;
import com.vivo.mobilead.model.VLocation;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceInfoManager2 {

    // Attempt counters: each value is queried only a limited number of times
    private final AtomicInteger imeiCount = new AtomicInteger(0);
    /**
     * Each counter counts attempts, not successes. After three empty reads, the value stays empty
     * for the life of the process.
     */
    private final AtomicInteger androidIdCount = new AtomicInteger(0);
    private final AtomicInteger locationCount = new AtomicInteger(0);
    private final AtomicInteger oaidCount = new AtomicInteger(0);
    private final AtomicInteger thirdIdCount = new AtomicInteger(0);
    private final AtomicInteger networkCount = new AtomicInteger(0);
    private final AtomicInteger userAgentCount = new AtomicInteger(0);
    /**
     * imeiRequestCount limits IMEI reads, while imeiCount above limits the device-id reads in
     * refreshDeviceId.
     */
    private final AtomicInteger imeiRequestCount = new AtomicInteger(0);
    private final AtomicInteger simOperatorNameCount = new AtomicInteger(0);
    private final AtomicInteger simOperatorCount = new AtomicInteger(0);
    /**
     * The zero-length arrays serve only as monitors. Each attribute has its own, so a slow read of
     * one attribute does not block the others.
     */
    private final byte[] deviceIdLock = new byte[0];
    private final byte[] androidIdLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] oaidLock = new byte[0];
    private final byte[] thirdIdLock = new byte[0];
    private final byte[] networkLock = new byte[0];
    private final byte[] userAgentLock = new byte[0];
    private final byte[] imeiLock = new byte[0];
    private final byte[] simLock = new byte[0];
    private final byte[] simOperatorLock = new byte[0];
    /**
     * Used only by getThirdId to space out retries.
     */
    private long lastRequestTime = 0;
    /**
     * Written by both the handler thread and caller threads. Getters read it without taking a
     * lock.
     */
    private DeviceInfo info = new DeviceInfo();
    /**
     * Taken from AdContextManager when the singleton is built. It may be null until init supplies
     * one.
     */
    private Context context = AdContextManager.getInstance().getContext();
    /**
     * Stays null if creating the HandlerThread throws in the constructor.
     */
    private Handler workHandler;

    /**
     * Holder idiom: INSTANCE is built on first access, and the JVM's class initialisation makes
     * that single creation thread-safe.
     */
    public static class InstanceHolder {
        private static final DeviceInfoManager2 INSTANCE = new DeviceInfoManager2();

        public static DeviceInfoManager2 getInstance() {
            return INSTANCE;
        }
    }

    private DeviceInfoManager2() {
        try {
            // The thread is started here and never quit in this class, so it lives as long as the
            // process.
            HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 202));
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                // The annotation only informs lint and does not guard the API level at runtime.
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Message 1 refreshes everything in a fixed order, 4 refreshes the third-party
                    // id and 7 the user agent. Other codes are ignored.
                    switch (msg.what) {
                        case 1:
                            refreshImei();
                            refreshDeviceId();
                            refreshSimOperator();
                            refreshSimOperatorName();
                            refreshLocation();
                            refreshAndroidId();
                            refreshOaid();
                            refreshThirdId();
                            refreshNetwork();
                            refreshUserAgent();
                            break;
                        case 4:
                            refreshThirdId();
                            break;
                        case 7:
                            refreshUserAgent();
                            break;
                    }
                    // Returning false also lets Handler.handleMessage run, which does nothing by
                    // default.
                    return false;
                }
            });
        } catch (Exception e) {
            //ignore
        }
    }

    public static DeviceInfoManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    private void refreshAndroidId() {
        if (context == null) {
            return;
        }
        // The check outside the lock skips locking once the cap is reached. The increment inside
        // the lock admits at most three reads: the fourth caller raises the counter to 4 and
        // skips, and later callers stop at the outer check.
        if (androidIdCount.get() < 3) {
            synchronized (androidIdLock) {
                if (androidIdCount.incrementAndGet() <= 3) {
                    String androidId = Settings.System.getString(context.getContentResolver(), StringDecoder.decryptString(new byte[]{}, 146));
                    info.setAndroidId(androidId);
                }
            }
        }
    }

    private void refreshSimOperator() {
        if (context == null) {
            return;
        }
        if (simOperatorCount.get() < 3) {
            synchronized (simOperatorLock) {
                if (simOperatorCount.incrementAndGet() <= 3) {
                    try {
                        // A null TelephonyManager returns early, but the attempt has already been
                        // counted.
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 182));
                        if (tm == null) {
                            return;
                        }
                        String carrier = tm.getSimOperator();
                        // This default name is used when the operator code matches none of the
                        // prefixes. An empty code gets its own separate value.
                        String carrierName = StringDecoder2.decode(new byte[]{}, 82);

                        if (TextUtils.isEmpty(carrier)) {
                            carrierName = StringDecoder.decryptString(new byte[]{}, 30);
                        } else if (carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 12)) ||
                                carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 212))) {
                            carrierName = StringDecoder.decryptString(new byte[]{}, 148);
                        } else if (carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 147))) {
                            carrierName = StringDecoder2.decode(new byte[]{}, 138);
                        } else if (carrier.startsWith(StringDecoder.decryptString(new byte[]{}, 32))) {
                            carrierName = StringDecoder.decryptString(new byte[]{}, 118);
                        }
                        info.setSimOperator(carrierName);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Treats an empty string or one specific decoded placeholder as not yet read, so getImei
     * retries in both cases.
     */
    private boolean isEmptyOrUnknown(String str) {
        return TextUtils.isEmpty(str) || StringDecoder.decryptString(new byte[]{}, 138).equals(str);
    }

    private void refreshImei() {
        // From API 29 this returns at once, without using an attempt.
        if (Build.VERSION.SDK_INT >= 29) {
            return;
        }
        // A denied permission returns before the counter moves, so no attempt is used. Below M
        // there is no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 35))
                == PackageManager.PERMISSION_DENIED) {
            return;
        }
        if (imeiRequestCount.get() < 3) {
            synchronized (imeiLock) {
                if (imeiRequestCount.incrementAndGet() <= 3) {
                    info.setImei(SystemUtils.getImei(context));
                }
            }
        }
    }

    private void refreshLocation() {
        // On M and above, either of two permissions is enough. Below M the location is always
        // requested. Without a permission nothing happens and no attempt is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && (
                context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 81))
                        == PackageManager.PERMISSION_GRANTED ||
                        context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 244))
                                == PackageManager.PERMISSION_GRANTED)) {
            requestLocation();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestLocation();
        }
    }

    private void refreshDeviceId() {
        if (imeiCount.get() < 3) {
            if (context == null) {
                return;
            }
            synchronized (deviceIdLock) {
                if (imeiCount.incrementAndGet() <= 3) {
                    // Stores the MAC address from MacAddressUtils as the device id.
                    info.setDeviceId(MacAddressUtils.getMacAddress(context));
                }
            }
        }
    }

    private void refreshSimOperatorName() {
        if (context == null) {
            return;
        }
        if (simOperatorNameCount.get() < 3) {
            synchronized (simLock) {
                if (simOperatorNameCount.incrementAndGet() <= 3) {
                    try {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 175));
                        if (tm == null) {
                            return;
                        }
                        String carrier = tm.getSimOperator();
                        // Stores the raw operator code from getSimOperator, whereas
                        // refreshSimOperator stores a name mapped from that same code.
                        info.setSimOperatorName(carrier);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    private void refreshOaid() {
        if (oaidCount.get() < 3) {
            synchronized (oaidLock) {
                if (oaidCount.incrementAndGet() <= 3) {
                    String oaid = DeviceIdHelper.getInstance().getOaid();
                    info.setOaid(oaid);
                }
            }
        }
    }

    private void refreshNetwork() {
        if (networkCount.get() < 3) {
            synchronized (networkLock) {
                if (networkCount.incrementAndGet() <= 3) {
                    int networkType = DeviceIdHelper.getInstance().getSupportStatus();
                    // getNetworkType treats -1 as not yet read.
                    info.setNetworkType(networkType);
                }
            }
        }
    }

    private void refreshUserAgent() {
        if (context == null) {
            return;
        }
        if (userAgentCount.get() < 3) {
            synchronized (userAgentLock) {
                if (userAgentCount.incrementAndGet() <= 3) {
                    String userAgent = WebSettings.getDefaultUserAgent(context);
                    info.setUserAgent(userAgent);
                }
            }
        }
    }

    private void refreshThirdId() {
        if (thirdIdCount.get() < 3) {
            synchronized (thirdIdLock) {
                if (thirdIdCount.incrementAndGet() <= 3) {
                    String vale = DeviceIdHelper.getInstance().getVaid();
                    info.setThirdId(vale);
                }
            }
        }
    }

    /**
     * This getter and those below it never return null: a null value becomes an empty string. An
     * empty value triggers a synchronous refresh on the calling thread.
     */
    public String getAndroidId() {
        if (TextUtils.isEmpty(info.getAndroidId())) {
            refreshAndroidId();
        }
        return info.getAndroidId() == null ? "" : info.getAndroidId();
    }

    public String getSimOperator() {
        if (TextUtils.isEmpty(info.getSimOperator())) {
            refreshSimOperator();
        }
        return info.getSimOperator() == null ? "" : info.getSimOperator();
    }

    public String getImei() {
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        if (isEmptyOrUnknown(info.getImei())) {
            refreshImei();
        }
        return info.getImei() == null ? "" : info.getImei();
    }

    public String getLocation() {
        if (TextUtils.isEmpty(info.getLocation())) {
            refreshLocation();
        }
        return info.getLocation() == null ? "" : info.getLocation();
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(info.getDeviceId())) {
            refreshDeviceId();
        }
        return info.getDeviceId() == null ? "" : info.getDeviceId();
    }

    public String getSimOperatorName() {
        if (TextUtils.isEmpty(info.getSimOperatorName())) {
            refreshSimOperatorName();
        }
        return info.getSimOperatorName() == null ? "" : info.getSimOperatorName();
    }

    public String getOaid() {
        if (TextUtils.isEmpty(info.getOaid())) {
            refreshOaid();
        }
        return info.getOaid() == null ? "" : info.getOaid();
    }

    public int getNetworkType() {
        if (info.getNetworkType() == -1) {
            refreshNetwork();
        }
        // Returns -1 unchanged once the refresh attempts are used up without a result.
        return info.getNetworkType();
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(info.getUserAgent())) {
            // This is asynchronous: the first call returns an empty string, and a later call sees
            // the value after the handler thread has run. Each call made while the value is empty
            // posts another message, but the cap still allows only three reads.
            workHandler.sendEmptyMessage(7);
        }
        return info.getUserAgent() == null ? "" : info.getUserAgent();
    }

    public String getThirdId() {
        // While empty, query again at most once every 260 ms
        if (TextUtils.isEmpty(info.getThirdId())
                && (System.currentTimeMillis() - lastRequestTime > 260)) {
            refreshThirdId();
            lastRequestTime = System.currentTimeMillis();
        }
        return info.getThirdId() == null ? "" : info.getThirdId();
    }

    private void requestLocation() {
        // The location is requested at most once per process. Its result arrives later through the
        // callback, so the first getLocation call returns an empty string.
        if (locationCount.get() < 1) {
            if (context == null) {
                return;
            }
            synchronized (locationLock) {
                if (locationCount.incrementAndGet() <= 1) {
                    LocationHelper.getInstance().requestLocation(context, new LocationCallback() {
                        @Override
                        public void onLocationResult(VLocation vLocation) {
                            // A null location stores a fixed decoded fallback instead of the
                            // location info.
                            info.setLocation(vLocation == null ? StringDecoder2.decode(new byte[]{}, 117) : vLocation.getLocationInfo());
                        }
                    });
                }
            }
        }
    }

    public void init(Context context) {
        // A null argument keeps the current context, but null is still passed to DeviceIdHelper.
        if (null != context) {
            this.context = context;
        }
        DeviceIdHelper.getInstance().setContext(context);
    }
}
