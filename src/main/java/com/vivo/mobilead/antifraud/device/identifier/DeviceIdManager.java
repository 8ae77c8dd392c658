/*
 * Picks one identifier source for the device and exposes its result, alongside a separate battery
 * snapshot. The constructor lowercases Build.MANUFACTURER and tests it against a fixed series of
 * encoded substrings; the first match decides which IdProvider subclass is built and kept in
 * provider, while no match or a null context leaves provider null. getIdentifier then delegates to
 * that stored provider, so the choice is made once per instance. getBatteryInfo is static and
 * independent, reading the application context from AppContextHolder rather than this instance's
 * context.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.common.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdManager {
    /**
     * Passed as the argument of IdProvider.getIdentifier(long) on every call to getIdentifier.
     */
    private static final long TIMEOUT_MILLIS = 150L;
    private Context context;
    private IdProvider provider;

    /**
     * The order of the checks matters: a manufacturer string containing more than one key gets the
     * provider of the earliest matching branch.
     */
    public DeviceIdManager(Context context) {
        this.context = context;
        IdProvider idProvider;
        // Picks the vendor-specific provider from the device manufacturer
        if (context != null) {
            String lowerCase = Build.MANUFACTURER.toLowerCase();
            if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 179))) {
                idProvider = new BoundServiceIdProvider(context);
            } else if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 177))) {
                idProvider = new VendorIdProviderB(context);
            } else if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 189))) {
                idProvider = new VendorIdProviderC(context);
            } else if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 77))) {
                idProvider = new ContentIdProvider(context);
            } else if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 245))) {
                idProvider = new CallIdProvider(context);
            } else if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 155))) {
                idProvider = new VendorIdProviderF(context);
            } else if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 121))) {
                idProvider = new VendorIdProviderG(context);
            } else if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 210))) {
                idProvider = new VendorIdProviderH(context);
            } else if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 44))) {
                idProvider = new ContentIdProvider2(context);
            } else if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 255))) {
                idProvider = new ReflectionIdProvider(context);
            } else if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 184))) {
                idProvider = new ServiceIdProvider(context);
            } else {
                idProvider = null;
            }
        } else {
            idProvider = null;
        }
        // Assigned only here; nothing shown changes provider later, so a null result keeps
        // getIdentifier returning "" for the life of the instance.
        this.provider = idProvider;
    }

    /**
     * Leaves context and provider null, so getIdentifier on such an instance always returns "" and
     * selectProvider returns null.
     */
    public DeviceIdManager() {
    }
    /**
     * Builds a fresh provider with the same first-match chain over the lowercased
     * Build.MANUFACTURER, but tests its own encoded keys and returns the result instead of storing
     * it; a null context gives null before any test runs.
     */
    private IdProvider selectProvider() {
        Context context = this.context;
        if (context == null) {
            return null;
        }
        String lowerCase = Build.MANUFACTURER.toLowerCase();
        if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 252))) {
            return new BoundServiceIdProvider(context);
        }
        if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 5))) {
            return new VendorIdProviderB(this.context);
        }
        if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 20))) {
            return new VendorIdProviderC(this.context);
        }
        if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 26))) {
            return new ContentIdProvider(this.context);
        }
        if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 127))) {
            return new CallIdProvider(this.context);
        }
        if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 147))) {
            return new VendorIdProviderF(this.context);
        }
        if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 213))) {
            return new VendorIdProviderG(this.context);
        }
        if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 161))) {
            return new VendorIdProviderH(this.context);
        }
        if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 144))) {
            return new ContentIdProvider2(this.context);
        }
        if (lowerCase.contains(StringDecoder2.decode(new byte[] {}, 118))) {
            return new ReflectionIdProvider(this.context);
        }
        if (lowerCase.contains(StringDecoder.decryptString(new byte[] {}, 92))) {
            return new ServiceIdProvider(this.context);
        }
        return null;
    }
    public final String getIdentifier() {
        IdProvider idProvider = this.provider;
        // A missing provider yields "" rather than null, so callers need no null check.
        return idProvider == null ? "" : idProvider.getIdentifier(TIMEOUT_MILLIS);
    }

    /**
     * Returns a map of integer battery fields; it is empty when AppContextHolder.context is null,
     * when no sticky intent matches the filter, or when an exception is thrown before the first
     * put.
     */
    public static Map<String, Integer> getBatteryInfo() {
        HashMap hashMap = new HashMap();
        Context context = AppContextHolder.context;
        if (context == null) {
            return hashMap;
        }
        try {
            // Registering a null receiver subscribes to nothing; it only returns the current
            // sticky broadcast for the filter, or null if none has been sent.
            Intent registerReceiver = context.registerReceiver(null, new IntentFilter(StringDecoder2.decode(new byte[] {}, 25)));
            if (registerReceiver == null) {
                return hashMap;
            }
            // Each entry maps an encoded key to an int extra of the sticky intent; a missing extra
            // takes its default, which is 0 for every field except the third, whose default is
            // 100.
            hashMap.put(StringDecoder.decryptString(new byte[] {}, 254), Integer.valueOf(registerReceiver.getIntExtra(StringDecoder.decryptString(new byte[] {}, 33), 0)));
            hashMap.put(StringDecoder2.decode(new byte[] {}, 163), Integer.valueOf(registerReceiver.getIntExtra(StringDecoder2.decode(new byte[] {}, 36), 0)));
            hashMap.put(StringDecoder.decryptString(new byte[] {}, 214), Integer.valueOf(registerReceiver.getIntExtra(StringDecoder2.decode(new byte[] {}, 217), 100)));
            hashMap.put(StringDecoder2.decode(new byte[] {}, 75), Integer.valueOf(registerReceiver.getIntExtra(StringDecoder2.decode(new byte[] {}, 88), 0)));
            hashMap.put(StringDecoder.decryptString(new byte[] {}, 119), Integer.valueOf(registerReceiver.getIntExtra(StringDecoder2.decode(new byte[] {}, 48), 0)));
            return hashMap;
        } catch (Exception unused) {
            // An exception part-way through returns the entries already put, so callers can
            // receive a partial map.
            return hashMap;
        }
    }
}
