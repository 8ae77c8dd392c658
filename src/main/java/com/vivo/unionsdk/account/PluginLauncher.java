/*
 * Decides whether the plugin path may be used, and through load initialises SdkManager directly
 * instead. init must run before load, because load passes the stored application context to
 * SdkManager and calls getPackageName on it. canUsePlugin reads a FlagStore flag, forces it off
 * for type 2, and passes it through resolveFlag, which can turn a false into the loaded state.
 */
package com.vivo.unionsdk.account;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginLauncher {
    private boolean loaded = false;
    private String appId;
    private VivoConfigInfo configInfo;
    private Context appContext;

    public static PluginLauncher getInstance() {
        return LauncherHolder.instance;
    }

    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    public void load() {
        this.loaded = true;
        LOG.d(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 164));
        SdkManager.getInstance().init(appContext, this.appId, this.configInfo);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 171));
        StatsReporter.reportWithPackage(data, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * A true flag is returned as is. A false flag stays false when the Helpers device check is
     * true; otherwise the result equals loaded. Example: flag false, device check false, load
     * already called, result true.
     */
    public boolean resolveFlag(boolean flag) {
        return (!Helpers.isVivoMobile() && !flag) ? loaded : flag;
    }

    private PluginLauncher() {
    }

    public static class LauncherHolder {
        public static PluginLauncher instance = new PluginLauncher();
    }

    public boolean canUsePlugin(final Context context, int type) {
        boolean flag;
        if (Helpers.isVivoMobile()) {
            // The two device branches read different flags with opposite sense: here the flag must
            // be set, in the other branch it must not be.
            flag = FlagStore.from(context).isFlagSet(StringDecoder2.decode(new byte[]{}, 139));
        } else {
            flag = !FlagStore.from(context).isFlagSet(StringDecoder2.decode(new byte[]{}, 41));
        }

        String content = StringDecoder.decryptString(new byte[]{}, 187) + Helpers.isVivoMobile() + StringDecoder.decryptString(new byte[]{}, 124) + flag;
        LOG.d(StringDecoder2.decode(new byte[]{}, 253), content);
        // type 2 never uses the plugin
        if (type == 2) {
            // The value still goes through resolveFlag, so on the other device branch type 2
            // returns true once load has run.
            flag = false;
        }
        return PluginLauncher.getInstance().resolveFlag(flag);
    }

}
