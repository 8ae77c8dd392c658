/*
 * Holds one process-wide registry of ReportEntry objects keyed by appId, plus a map from package
 * name to the appId of that package's entry. init must run before register, which reads the
 * package name from the stored context. findEntry goes from package name to appId to entry, while
 * getEntry looks up by appId directly, as ReportParams does with a sourceId.
 */
package com.vivo.sdkplugin.params;

import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginRegistry {
    private static PluginRegistry instance;
    // packageName -> appId
    private HashMap<String, String> pkgToKey;
    // appId -> entry
    private HashMap<String, ReportEntry> entries;
    private Context context;
    private String currentPkg;

    private PluginRegistry() {
        pkgToKey = new HashMap<>();
        entries = new HashMap<>();
    }

    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }

        return instance;
    }

    public ReportEntry getEntry(String appId) {
        return entries.get(appId);
    }

    public void setCurrentPkg(String pkg) {
        this.currentPkg = pkg;
    }

    public String getCurrentPkg() {
        return currentPkg;
    }

    public void init(Context context) {
        // Only the first call takes effect; later contexts are ignored, and the application
        // context is kept rather than the one passed in.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void register(String pkgName, ReportEntry origin, ReportEntry replace) {
        LOG.i(StringDecoder2.decode(new byte[] {}, 208),
                StringDecoder2.decode(new byte[] {}, 166) + pkgName
                        + StringDecoder2.decode(new byte[] {}, 169) + context.getPackageName());
        String plugPkg = context.getPackageName();
        // Entries are stored only when pkgName is this context's own package; for any other
        // package the call just logs. A replace entry with the same appId as origin overwrites it.
        if (plugPkg.equals(pkgName)) {
            synchronized (entries) {
                entries.put(origin.getAppId(), origin);
                if (replace != null)
                    entries.put(replace.getAppId(), replace);
            }

            pkgToKey.put(pkgName, origin.getAppId());
        }
    }

    public void unregister(String pkgName, int id) {
        // Drops only the package mapping, so findEntry returns null for that package while
        // getEntry still finds the entries by appId.
        pkgToKey.remove(pkgName);
    }

    public ReportEntry findEntry(String key) {
        if (!TextUtils.isEmpty(key) && pkgToKey.size() > 0) {
            String appId = pkgToKey.get(key);
            if (TextUtils.isEmpty(appId))
                return null;
            ReportEntry entry = entries.get(appId);
            return entry;
        }
        return null;
    }

}
