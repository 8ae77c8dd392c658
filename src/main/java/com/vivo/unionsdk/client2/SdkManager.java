/*
 * Holds process-wide SDK state in one lazily built instance and drives initialization. init
 * records timings, registers activity tracking, copies config into configParams and creates a
 * proxy client. It may replace the default HTTPS hostname verifier, then starts SdkClientLoader
 * with a ClientLoadCallback. Until that callback stores the real client, calls on the proxy are
 * queued in requestHelper as MethodInvoker entries. The static accessors let the callback and its
 * nested classes read and write these private fields. collectActivityInfo works once: it detaches
 * the tracker and leaves it null.
 */
package com.vivo.unionsdk.client2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.activitytrack.ActivityTracker;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.m.b.invoke.MethodInvoker;
import com.vivo.unionsdk.m.b.invoke.SdkInitQueue;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.hostverify.SecureHostnameVerifier;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkManager {
    /**
     * Method names the proxy drops, returning null, when DoubleCallInterceptor also flags the
     * call.
     */
    private static final Set<String> blockedMethods;
    /**
     * Holds all of blockedMethods plus three more names; a call to any of them makes the proxy
     * fetch device ids before queueing.
     */
    private static final Set<String> blockedMethodsExtended;

    static {
        blockedMethods = new HashSet<String>();
        blockedMethodsExtended = new HashSet<String>();
        SdkManager.blockedMethods.add(StringDecoder2.decode(new byte[]{}, 135));
        SdkManager.blockedMethods.add(StringDecoder2.decode(new byte[]{}, 152));
        SdkManager.blockedMethods.add(StringDecoder2.decode(new byte[]{}, 23));
        SdkManager.blockedMethodsExtended.addAll(SdkManager.blockedMethods);
        SdkManager.blockedMethodsExtended.add(StringDecoder.decryptString(new byte[]{}, 29));
        SdkManager.blockedMethodsExtended.add(StringDecoder2.decode(new byte[]{}, 191));
        SdkManager.blockedMethodsExtended.add(StringDecoder2.decode(new byte[]{}, 123));
    }

    /**
     * Stays 1 until init copies the type from VivoConfigInfo; the proxy passes it to
     * SdkInitializer.
     */
    private int appType;
    private Context appContext;
    /**
     * Built with false and used as the delegate behind the host check that installHostnameVerifier
     * may register.
     */
    private final HostnameVerifier hostnameVerifier;
    /**
     * Filled by appendToMap in init and startClient and by putConfigParam; the same map instance
     * is handed to the request queue.
     */
    private final Map<String, String> configParams;
    /**
     * Stays null until ClientLoadCallback stores the loaded client; getClientClassLoader and the
     * proxy both check for null.
     */
    private ISdkClient sdkClient;
    private final SdkInitQueue requestHelper;
    private SdkInitCallback initCallback;
    private ActivityTracker activityCollector;
    /**
     * The loader's own client, used by startClient; it is set together with sdkClient.
     */
    private ISdkClient loadedClient;
    /**
     * Created by the first getProxyClient call and reused after that.
     */
    private ISdkClient proxyClient;

    private SdkManager() {
        this.appType = 1;
        this.hostnameVerifier = new SecureHostnameVerifier(false);
        this.configParams = new HashMap<String, String>();
        this.requestHelper = new SdkInitQueue();
        this.activityCollector = new ActivityTracker();
    }

    /**
     * Returns the live set itself, so callers share it with the proxy.
     */
    public static Set getBlockedMethodsExtended() {
        return SdkManager.blockedMethodsExtended;
    }

    public static SdkManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // Proxy client that records every call into the request queue until the real client is loaded
    private ISdkClient createProxyClient() {
        final SdkManager sdkManager = this;
        final InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(final Object object, final Method method, final Object[] array) {
                // A blocked name is dropped only when DoubleCallInterceptor also reports its
                // generic signature; otherwise the call falls through and is queued like any
                // other.
                if (SdkManager.getBlockedMethods().contains(method.getName())
                        && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    final String s = StringDecoder.decryptString(new byte[]{}, 241) + method.toGenericString();
                    LOG.e(StringDecoder.decryptString(new byte[]{}, 186), s);
                    return null;
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decryptString(new byte[]{}, 78)
                        + method.toGenericString() + StringDecoder2.decode(new byte[]{}, 8)
                        + Helpers.isDynamicEnv());
                // One specific method name sets privacy consent to true with the current app type
                // before the call is queued.
                if (TextUtils.equals((CharSequence) StringDecoder.decryptString(new byte[]{}, 250),
                        (CharSequence) method.getName())) {
                    SdkInitializer.getInstance().configure(true, sdkManager.appType);
                }
                if (getBlockedMethodsExtended().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(sdkManager.appContext);
                }
                final SdkInitQueue queue = SdkManager.getRequestHelper(sdkManager);
                // Every call that gets this far is queued with its arguments, even once the real
                // client is set; this handler never calls sdkClient itself.
                queue.enqueue(new MethodInvoker(method, array));
                // A missing real client only triggers a warning; the call stays in the queue.
                if (SdkManager.getSdkClient(sdkManager) == null) {
                    final String s = StringDecoder.decryptString(new byte[]{}, 244) + method.toGenericString();
                    LOG.w(StringDecoder.decryptString(new byte[]{}, 135), s);
                }
                return null;
            }
        };
        // The proxy implements only ISdkClient and is defined in this class's own loader.
        return (ISdkClient) Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, invocationHandler);
    }

    public ClassLoader getClientClassLoader() {
        // Before the client loads, classes resolve through this class's loader; afterwards,
        // through whichever loader defined the client.
        if (this.sdkClient == null) {
            return SdkManager.class.getClassLoader();
        }
        return this.sdkClient.getClass().getClassLoader();
    }

    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = this.createProxyClient();
        }
        return this.proxyClient;
    }

    private void installHostnameVerifier(final Context context) {
        try {
            // If a matching switch value is found in ConfigCache, nothing is installed and the
            // current default verifier stays.
            if (TextUtils.equals((CharSequence) ConfigCache.getSharedInstance().getConfig(StringDecoder.decryptString(new byte[]{}, 26), StringDecoder.decryptString(new byte[]{}, 45)), (CharSequence) StringDecoder2.decode(new byte[]{}, 128))) {
                return;
            }
            // The custom verifier is installed only when a configured list contains this app's
            // package name; a missing entry defaults to empty, so nothing is installed.
            if (ConfigCache.getSharedInstance().getConfig(StringDecoder2.decode(new byte[]{}, 189), "").contains(context.getPackageName())) {
                // This host list is read once here and captured by the verifier, so later config
                // changes do not reach it.
                final String config = ConfigCache.getSharedInstance().getConfig(StringDecoder.decryptString(new byte[]{119, 113, 51, 101, 113, 117, 105, 69, 53, 89, 98, 116, 111, 99, 105, 55, 122, 119, 61, 61, 10}, 170), "");
                // This replaces the process-wide default for every HttpsURLConnection that has no
                // verifier of its own.
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(final String value, final SSLSession sslSession) {
                        // Matching is substring containment, so a list
                        // "a.example.com,b.example.com" rejects the host "example.com" too, since
                        // that text appears inside it.
                        if (!TextUtils.isEmpty(config) && config.contains(value)) {
                            LOG.e(StringDecoder.decryptString(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 212));
                            return false;
                        }
                        try {
                            // Hosts not on the list go to the SecureHostnameVerifier; if it
                            // throws, the check fails.
                            return SdkManager.getHostnameVerifier(SdkManager.this).verify(value, sslSession);
                        } catch (Exception ex) {
                            return false;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // A config or registration error is logged and init carries on with whatever verifier
            // was already in place.
            LOG.e(StringDecoder.decryptString(new byte[]{}, 65), StringDecoder.decryptString(new byte[]{}, 42), (Throwable) ex);
        }
    }

    public void init(final Context context, final String s, final VivoConfigInfo vivoConfigInfo) {
        SdkBootstrap.verifySdkInterfaces();
        ConfigCache.getSharedInstance().init(context);
        // This record is passed into ClientLoadCallback, which fills in the load and init
        // durations later.
        final StabilityReporter.StabilityRecord stabilityRecord = new StabilityReporter.StabilityRecord();
        final long currentTimeMillis = System.currentTimeMillis();
        // Only the application context is kept, for the proxy to use when it fetches device ids.
        this.appContext = context.getApplicationContext();
        final StabilityMonitor stabilityMonitor = StabilityMonitor.getInstance();
        stabilityMonitor.init(context);
        // The tracker is null after collectActivityInfo, so a later init does not register it
        // again.
        if (this.activityCollector != null) {
            this.activityCollector.registerCallbacks(context);
        }
        vivoConfigInfo.appendToMap(this.configParams);
        this.appType = vivoConfigInfo.getAppType();
        SdkInitializer.getInstance().configure(vivoConfigInfo.isPassPrivacy(), vivoConfigInfo.getAppType());
        // The proxy has to exist before loading starts so that calls made in the meantime can be
        // queued.
        this.getProxyClient();
        this.installHostnameVerifier(context);
        final SdkClientLoader sdkClientLoader = new SdkClientLoader();
        // ClientLoadCallback stores whatever client the loader delivers and then starts queue init
        // on the UI thread.
        sdkClientLoader.connect(context, new ClientLoadCallback(this, sdkClientLoader, stabilityRecord, currentTimeMillis, context, s, vivoConfigInfo), vivoConfigInfo.getAppType());
        // Covers only the time until connect returns; the load and init durations are written
        // separately by the callback.
        stabilityRecord.totalDurationMs = System.currentTimeMillis() - currentTimeMillis;
    }

    public void setInitCallback(final SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfigParam(final String s, final String s2) {
        this.configParams.put(s, s2);
    }

    public void startClient(final Context context, final String s, final VivoConfigInfo vivoConfigInfo) {
        // Adds to the map that init already filled instead of starting a new one.
        vivoConfigInfo.appendToMap(this.configParams);
        // Uses loadedClient rather than sdkClient, and on completion only logs, without calling
        // initCallback.
        this.requestHelper.init(this.loadedClient, context, s, this.configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder.decryptString(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 215));
            }
        }, vivoConfigInfo.getInitCallback());
    }

    public void reportEvent(final Context context, final String s, final String s2) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 133));
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 212), s);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 251), s2);
        // The fourth entry takes one of two fixed values, depending on whether s equals a specific
        // constant.
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 121), TextUtils.equals((CharSequence) StringDecoder.decryptString(new byte[]{}, 39), (CharSequence) s) ? StringDecoder2.decode(new byte[]{}, 118) : StringDecoder2.decode(new byte[]{}, 45));
        StatsReporter.reportWithDefaults(hashMap, context);
    }

    public SparseArray<ActivityInfo> collectActivityInfo(final Context context) {
        // Once info has been collected the tracker is null, so any later call gets an empty array.
        if (this.activityCollector == null) {
            return new SparseArray<ActivityInfo>();
        }
        // The tracker is unregistered and then dropped, so its activity info can be collected only
        // once.
        this.activityCollector.unregisterCallbacks(context);
        final SparseArray<ActivityInfo> activityInfos = this.activityCollector.getActivityInfos();
        this.activityCollector = null;
        return activityInfos;
    }

    /**
     * These static setters and getters give ClientLoadCallback and the proxy access to private
     * fields; each setter returns the value it assigned.
     */
    public static ISdkClient setLoadedClient(final SdkManager sdkManager, final ISdkClient loadedClient) {
        return sdkManager.loadedClient = loadedClient;
    }

    public static ISdkClient setSdkClient(final SdkManager sdkManager, final ISdkClient sdkClient) {
        return sdkManager.sdkClient = sdkClient;
    }

    public static SdkInitQueue getRequestHelper(final SdkManager sdkManager) {
        return sdkManager.requestHelper;
    }

    public static HostnameVerifier getHostnameVerifier(final SdkManager sdkManager) {
        return sdkManager.hostnameVerifier;
    }

    public static Map getConfigParams(final SdkManager sdkManager) {
        return sdkManager.configParams;
    }

    public static Context getAppContext(final SdkManager sdkManager) {
        return sdkManager.appContext;
    }

    public static int getAppType(final SdkManager sdkManager) {
        return sdkManager.appType;
    }

    public static ISdkClient getSdkClient(final SdkManager sdkManager) {
        return sdkManager.sdkClient;
    }

    public static Set getBlockedMethods() {
        return SdkManager.blockedMethods;
    }

    public static SdkInitCallback getInitCallback(final SdkManager sdkManager) {
        return sdkManager.initCallback;
    }

    /**
     * The instance is built when InstanceHolder is first initialized, which the JVM does once, so
     * every caller gets the same SdkManager.
     */
    public static class InstanceHolder {
        private static final SdkManager instance;

        static {
            instance = new SdkManager();
        }

        public static SdkManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}
