/*
 * Gathers device, app and SDK details into a parameter map and sends it as a statistics report.
 * report calls fillParams, which puts in product, UUID, time, package and version fields, and
 * optional app version and channel fields. It then calls addDeviceIds, which adds advertising and
 * hardware identifiers only when the map's fields and the Android version allow it. One
 * process-wide instance, created on the first getInstance call, holds the application context, a
 * background Handler and the cached UUID; the static methods reach it through getInstance. The
 * UUID is read from FlagStore, or created and saved there, and then kept in memory until
 * clearDeviceIds drops it.
 */
package com.vivo.unionsdk.stats;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientRegistry;
import com.vivo.unionsdk.cache.IdStore;
import com.vivo.unionsdk.cache.OaidIdInfo;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DeviceIdProvider {

    /**
     * Values of one report field for which addDeviceIds adds no device ids at all; filled once in
     * the static initializer.
     */
    private static final List<String> blockedValues;
    private static DeviceIdProvider sInstance;
    private Context appContext;
    private Handler workHandler;

    /**
     * Cached between calls; null or empty means the next getUuid asks FlagStore again.
     */
    private String deviceUuid;

    static {
        ArrayList<String> values = new ArrayList<>();
        blockedValues = values;
        values.add(StringDecoder2.decode(new byte[0], 190));
        values.add(StringDecoder.decryptString(new byte[0], 183));
        values.add(StringDecoder.decryptString(new byte[0],221));
        values.add(StringDecoder.decryptString(new byte[0],57));
        values.add(StringDecoder.decryptString(new byte[0],15));
        values.add(StringDecoder.decryptString(new byte[0],33));
        values.add(StringDecoder2.decode(new byte[0], 140));
        values.add(StringDecoder2.decode(new byte[0], 130));
        values.add(StringDecoder.decryptString(new byte[0], 131));
        values.add(StringDecoder.decryptString(new byte[0], 126));
        values.add(StringDecoder2.decode(new byte[0], 247));
        values.add(StringDecoder2.decode(new byte[0],28));
    }

    private DeviceIdProvider(Context context) {
        this.appContext = context;
        HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[0], 79));
        // The thread must be started before its Looper is read, since getLooper returns null for a
        // thread that is not alive.
        thread.start();
        this.workHandler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; storing the
     * application context keeps the singleton from holding on to a passed-in Activity.
     */
    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceIdProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    public Handler getHandler() {
        return this.workHandler;
    }

    /**
     * The map is filled in place and then sent through DataRequester; type also selects which of
     * two actions the request goes to.
     */
    public static void report(HashMap<String, String> map, Context context, int type, String packageName, String source, String version, boolean withChannel) {
        fillParams(map, context, type, packageName, source, version, withChannel);
        String action;
        // Type 0 picks the first action; every other value, negative ones included, picks the
        // second.
        if (type == 0) {
            action = StringDecoder2.decode(new byte[0], 132);
        } else {
            action = StringDecoder.decryptString(new byte[0], 81);
        }
        DataRequester.request(action, map, null, null);
    }

    /** Forgets the ids read so far, so that the next report reads them again. */
    public static void clearDeviceIds(Context context) {
        // Only the in-memory copy is dropped; the saved copy is not touched here, so the next
        // getUuid asks FlagStore first.
        getInstance(context).deviceUuid = null;
    }

    public String getUuid() {
        // Fall back to the stored UUID, creating and saving a new one if none exists
        if (TextUtils.isEmpty(this.deviceUuid) && TextUtils.isEmpty(this.deviceUuid = FlagStore.getInstance(this.appContext).getStoredUuid())) {
            this.deviceUuid = UUID.randomUUID().toString();
            FlagStore.getInstance(this.appContext).saveUuid(this.deviceUuid);
        }
        return this.deviceUuid;
    }

    private static void fillParams(HashMap<String, String> map, Context context, int type, String packageName, String source, String version, boolean withChannel) {
        ReportEntry findEntry;
        if (map == null) {
            map = new HashMap<>();
        }
        // With no source given, a registered entry for packageName supplies both source and
        // version, replacing the version argument; without an entry, only source falls back to the
        // current package and the passed version is kept.
        if (TextUtils.isEmpty(source)) {
            findEntry = PluginRegistry.getInstance().findEntry(packageName);
            if (findEntry != null) {
                String sourceOrPkg = findEntry.getSourceOrPkg();
                version = findEntry.getVersionName();
                source = sourceOrPkg;
            } else {
                source = PluginRegistry.getInstance().getCurrentPkg();
            }
        }
        String productName = Device.getProductName();
        map.put(StringDecoder.decryptString(new byte[0], 154), productName);
        String uuid = getInstance(context).getUuid();
        map.put(StringDecoder2.decode(new byte[0], 33), uuid);
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put(StringDecoder2.decode(new byte[0], 107), timestamp);
        String dateKey = StringDecoder2.decode(new byte[0], 105);
        // A failure here is logged and only the date field is left out; the rest of the map is
        // still filled.
        try {
            map.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            String message = th.toString();
            LOG.i(StringDecoder.decryptString(new byte[0], 95), message);
        }
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        map.put(StringDecoder.decryptString(new byte[0], 215), formatPackageVersion);
        String typeValue = String.valueOf(type);
        map.put(StringDecoder.decryptString(new byte[0], 98), typeValue);
        map.put(StringDecoder2.decode(new byte[0], 3), packageName);
        map.put(StringDecoder2.decode(new byte[0], 117), StringDecoder.decryptString(new byte[0], 117));
        map.put(StringDecoder2.decode(new byte[0], 80), source);
        map.put(StringDecoder2.decode(new byte[0], 189), version);
        // The app version code is added only while SdkInitializer reports itself enabled.
        if (SdkInitializer.getInstance().isEnabled()) {
            String appVersionCode = "" + Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[0], 106));
            map.put(StringDecoder.decryptString(new byte[0], 199), appVersionCode);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        map.put(StringDecoder2.decode(new byte[0], 218), sdkInt);
        String clientVersion = StringDecoder2.decode(new byte[0], 66) + DynamicClientRegistry.getInstance().getClientVersion();
        map.put(StringDecoder.decryptString(new byte[0], 126), clientVersion);
        // Channel parameters are added only when the caller asks for them through withChannel.
        if (withChannel) {
            String channelParams = ChannelInfoManager.getInstance().getChannelParams();
            map.put(StringDecoder2.decode(new byte[0], 33), channelParams);
        }
        // Device ids come last because addDeviceIds decides from fields already in the map.
        addDeviceIds(map, context);
    }

    public static void addDeviceIds(HashMap<String, String> map, Context context) {
        String sourceValue = map.get(StringDecoder2.decode(new byte[0], 173));
        // A value found in blockedValues stops here, so the report carries none of the ids below;
        // an empty or missing value never counts as blocked.
        if (!TextUtils.isEmpty(sourceValue) && blockedValues.contains(sourceValue)) {
            LOG.i(StringDecoder2.decode(new byte[0], 51), StringDecoder.decryptString(new byte[0], 50));
            return;
        }
        String extraValue = map.get(StringDecoder2.decode(new byte[0], 183));
        // Two further values of the same field also skip the ids, but only while the second field
        // read above is empty.
        if ((TextUtils.equals(sourceValue, StringDecoder.decryptString(new byte[0], 46)) || TextUtils.equals(sourceValue, StringDecoder.decryptString(new byte[0], 62))) && TextUtils.isEmpty(extraValue)) {
            LOG.i(StringDecoder.decryptString(new byte[0], 201), StringDecoder.decryptString(new byte[0], 206));
            return;
        }
        // The VAID and OAID entries are written only on API 28 and above; below that this block
        // adds nothing.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                map.put(StringDecoder.decryptString(new byte[0], 91), vaid);
                String oaid = "";
                if (deviceAvalidIds instanceof OaidIdInfo) {
                    oaid = ((OaidIdInfo) deviceAvalidIds).getOaid();
                }
                // When the id object gives no OAID, or is not an OaidIdInfo, the value cached in
                // IdStore is used, or an empty string when nothing is cached.
                if (TextUtils.isEmpty(oaid)) {
                    oaid = new IdStore(context).getString(StringDecoder2.decode(new byte[0], 22), "");
                }
                map.put(StringDecoder2.decode(new byte[0], 232), oaid);
            } else {
                // With no id info, two entries are still written with empty values.
                map.put(StringDecoder2.decode(new byte[0], 167), "");
                map.put(StringDecoder2.decode(new byte[0], 176), "");
            }
        }
        // IMEI is added only when the default shared preferences hold this flag as true and the
        // device runs below API 29; the flag defaults to false.
        if (context != null && (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder2.decode(new byte[0], 196), false)) && Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            map.put(StringDecoder2.decode(new byte[0], 130), imei);
        }
    }
}
