/*
 * Starts the SDK: startReporting sends a start statistic, resumes the pay flow when the plugin
 * cannot be used, then runs initSdk. initSdk refreshes the remote config to record whether this
 * device is listed, and starts an update check only on qualifying non-vivo devices. The singleton
 * holds the enabled flag, the start mode, the report type and a pending start status that callers
 * set and take back once. configure and setStartMode change fields that startReporting reads, so
 * they shape a report only when called before it.
 */
package com.vivo.unionsdk.account;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkInitializer {
    public static class SingletonHolder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }
    public static SdkInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Starts true, and startReporting sets it back to true; while it is true, setStartMode ignores
     * new modes.
     */
    private boolean enabled = true;
    // The SDK's start state that arrived before the privacy consent; -1 none.
    private int pendingStatus = -1;
    private int startMode = 1;
    /**
     * Passed to canUsePlugin and used as the report type of the non-plugin report; configure can
     * change it.
     */
    private int reportType = 1;


    /**
     * The config key differs between vivo and other devices. The flag stored under that key is
     * true only when the refreshed value is non-empty and contains either a fixed marker string or
     * Device.getProductName().
     */
    private void checkVivoProduct(final Context context) {
        final String configKey = Helpers.isVivoMobile()
                ? StringDecoder2.decode(new byte[]{},226)
                : StringDecoder.decryptString(new byte[]{},23);

        ConfigCache.getSharedInstance().refresh(context.getPackageName(), new ConfigCache.RefreshListener() {
            @Override
            public void onRefreshed() {
                String allowCr = ConfigCache.getSharedInstance().getConfig(configKey, "");
                boolean allow = !TextUtils.isEmpty(allowCr) &&
                                (allowCr.contains(StringDecoder2.decode(new byte[]{},86)) ||
                                        allowCr.contains(Device.getProductName()));

                FlagStore.getInstance(context).setFlag(configKey, allow);
            }
        });
    }

    public boolean isEnabled() { return enabled; }

    public void setPendingStatus(int status) {
        this.pendingStatus = status;
    }

    /** The pending start state, once: -1 when there is none. */
    public int takePendingStatus() {
        int status = pendingStatus;
        pendingStatus = -1;
        return status;
    }

    /**
     * 对SDK进行自定义配置
     */
    public void configure(boolean enabled, int startMode) {
        this.enabled = enabled;
        // Once reportType holds -1 it stays -1, since this is its only assignment. Otherwise the
        // startMode argument, not the startMode field, becomes the report type.
        if (reportType != -1) {
            this.reportType = startMode;
        }
    }


    /**
     * 初始化：记录机型配置开关，并按配置决定是否检查更新
     *
     * @param context
     */
    public void initSdk(final Context context) {
        if (context == null) {
            LOG.e(StringDecoder.decryptString(new byte[]{},153), StringDecoder2.decode(new byte[]{},152));
            return;
        }

        //拉取配置并记录当前机型是否在名单中
        checkVivoProduct(context);

        //是否需要检查更新
        String showUpdate = ConfigCache.getSharedInstance().getConfig(StringDecoder2.decode(new byte[]{},58), StringDecoder.decryptString(new byte[]{},231));
        boolean enable = TextUtils.equals(showUpdate, StringDecoder.decryptString(new byte[]{},102));
        //检查更新最低系统版本检查，默认Android 6.0
        String defaultSdkCode = String.valueOf(android.os.Build.VERSION_CODES.M);
        // Minimum API level for the update check, defaulting to M (23). With a configured "26", a
        // device on API 24 skips the check.
        int sdkCode = Helpers.stringToInt(
                ConfigCache.getSharedInstance().getConfig(StringDecoder2.decode(new byte[]{},15), defaultSdkCode),
                android.os.Build.VERSION_CODES.M);
        //只有非vivo手机上的第三方APP，且开启了检查更新开关，才尝试检查更新
        if (Helpers.isThirdApp() && enable && Build.VERSION.SDK_INT >= sdkCode) {
            // Even when the other conditions hold, vivo devices never check for updates here.
            if (!Helpers.isVivoMobile()) {
                UpdateChecker.checkUpdate(context);
            }
        }

        String appendInfo = StringDecoder2.decode(new byte[]{},198) +  Helpers.isVivoMobile();
        LOG.d(StringDecoder2.decode(new byte[]{},246),appendInfo);
    }



    public void startReporting(final Context context) {
        this.enabled = true;
        Context app = context.getApplicationContext();
        // The plugin path reports with type 1 and the application context's package; the other
        // path reports with reportType and the current startMode.
        if (PluginLauncher.getInstance().canUsePlugin(context,reportType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            String timeStr = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.decryptString(new byte[]{},60), timeStr);
            params.put(StringDecoder.decryptString(new byte[]{},114), StringDecoder.decryptString(new byte[]{},116));
            params.put(StringDecoder2.decode(new byte[]{},22), StringDecoder.decryptString(new byte[]{},174));
            StatsReporter.reportWithPackage(params, app, 1, app.getPackageName(), null);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.decode(new byte[]{},20), StringDecoder.decryptString(new byte[]{},25));
            params.put(StringDecoder.decryptString(new byte[]{},185), String.valueOf(startMode));

            StatsReporter.reportWithPackage(params, context, reportType, context.getPackageName(), null);
        }

        // The pay flow resumes only when canUsePlugin returns false at this point.
        if (!PluginLauncher.getInstance().canUsePlugin(context,reportType)) {
            UnionSdkManager.getInstance().resumePayFlow();
        }
        LOG.d(StringDecoder2.decode(new byte[]{},129), StringDecoder.decryptString(new byte[]{},5));
        // initSdk runs last, after the start report and any pay-flow resume.
        initSdk(context);
    }

    /**
     * 设置启动模式，仅在未启用时生效
     */
    public void setStartMode(int startMode) {
        // Only a disabled SDK accepts a new start mode, so calls made after startReporting has run
        // are ignored.
        if (enabled) return;
        this.startMode = startMode;
    }
}
