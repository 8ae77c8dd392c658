/*
 * Routes DNS lookups and configuration calls to one HttpDnsManager per package name. init creates
 * and initializes a manager and stores it in a concurrent map under the package name taken from
 * the options or, failing that, from the context. Every other public method looks up a manager
 * through getHandler and hands the call to it unchanged. The stored context is shared state: until
 * init has run, every call goes to the single fallback manager, as do calls for packages that were
 * never registered.
 */
package com.vivo.httpdns.core;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsServiceImpl implements DnsService{

    private static final String logTag = null;

    private Context context;
    /**
     * Fallback returned by getHandler whenever no registered manager matches the requested
     * package, or before init has stored a context.
     */
    private final HttpDnsManager defaultHandler= new HttpDnsManager();
    /**
     * Keyed by package name; only managers whose own init returned true are stored here.
     */
    private final Map<String, HttpDnsManager> handlersByPackage = new ConcurrentHashMap<String, HttpDnsManager>();

    public DnsServiceImpl() {

    }

    @Override
    public boolean init(Context context,ConfigOptions options) {
        // The context is stored before any check, so it is set even when this init fails or the
        // package is a duplicate; getHandler reads a non-null context as proof that init ran.
        this.context = context;

        String pkg;
        // A non-empty package name in the options wins; with null options or an empty name the
        // app's own package is used.
        if ((options == null) || (TextUtils.isEmpty(options.getPackageName()))) {
            pkg = context.getPackageName();
        } else {
            pkg = options.getPackageName();
        }

        boolean result = false;
        // A second init for the same package logs an error and returns false, leaving the existing
        // manager in place.
        if (this.handlersByPackage.containsKey(pkg)) {
            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 145),StringDecoder.decryptString(new byte[]{}, 94) + pkg);
        } else {
            HttpDnsManager handler = new HttpDnsManager();
            result = handler.init(context,options);
            // A failed init adds no entry, so later calls for that package fall back to the
            // default manager.
            if (result) {
                this.handlersByPackage.put(pkg,handler);
            }
        }
        return result;
    }

    @Override
    public DnsResult resolve(String pkg, String hostName) {
        HttpDnsManager handler = getHandler(pkg);
        return handler.queryResult(hostName);
    }

    // Falls back to the default handler when not initialized or no handler is registered for the package
    private HttpDnsManager getHandler(String pkg) {
        HttpDnsManager handler = null;
        if (this.context == null) {
            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 255),StringDecoder2.decode(new byte[]{}, 136));
            return this.defaultHandler;
        }
        // An empty package argument means the caller's own app, so the lookup uses the stored
        // context's package name.
        if (TextUtils.isEmpty(pkg)) {
            handler = this.handlersByPackage.get(this.context.getPackageName());
        } else if (this.handlersByPackage.containsKey(pkg)) {
            handler = this.handlersByPackage.get(pkg);
        }
        // Reached for a non-empty package with no entry, or when the app's own package was never
        // registered; the error log appends the requested package name.
        if (handler == null) {
            handler = this.defaultHandler;
            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 44),StringDecoder.decryptString(new byte[]{}, 189) + pkg);
        }
        return handler;
    }

    @Override
    public void setCollector(String pkg, BaseCollector collector) {
        HttpDnsManager handler = getHandler(pkg);
        handler.setCollector(collector);
    }

    @Override
    public String[] getCachedIps(String pkg, String hostName) {
        return getHandler(pkg).queryIps(hostName);
    }

    @Override
    public void resolveAsync(String pkg, String hostName, Callback callback) {
        HttpDnsManager handler = getHandler(pkg);
        handler.queryIpsAsync(hostName, callback);
    }

    @Override
    public String[] resolveIps(String pkg, String hostName, int ipType) {
        HttpDnsManager handler = getHandler(pkg);
        // The ipType value is passed through unchanged; this class does not check its range.
        return handler.queryIpsWithType(hostName, ipType);
    }

    @Override
    public void resolveIpsAsync(String pkg, String hostName, int ipType, Callback callback) {
        HttpDnsManager handler = getHandler(pkg);
        handler.queryIpsAsyncWithType(hostName, ipType, callback);
    }

    @Override
    public void resolveDnsAsync(String pkg, String hostName, DnsCallback<DnsResult> callback) {
        HttpDnsManager handler = getHandler(pkg);
        handler.queryResultAsync(hostName, callback);
    }

    @Override
    public DnsResult resolveWithIps(String pkg, String hostName, String[] ips) {
        HttpDnsManager handler = getHandler(pkg);
        // The caller's ips array goes straight to queryResultFiltered along with the host name.
        return handler.queryResultFiltered(hostName, ips);
    }

    @Override
    public void resolveWithIpsAsync(String pkg, String hostName, String[] ips, DnsCallback<DnsResult> callback) {
        HttpDnsManager handler = getHandler(pkg);
        handler.queryResultAsyncFiltered(hostName, ips, callback);
    }

    @Override
    public void setDegradationFilter(String pkg, DegradationFilter degradationFilter) {
        HttpDnsManager handler = getHandler(pkg);
        handler.setDegradationFilter(degradationFilter);
    }

    @Override
    public void setConfigOptions(String pkg, ConfigOptions configOptions) {
        HttpDnsManager handler = getHandler(pkg);
        // With an unregistered package these options land on the shared default manager, not on a
        // new one.
        handler.setOptions(configOptions);
    }

    @Override
    public void setApiInterface(String pkg, ApiInterface apiInterface) {
        HttpDnsManager handler = getHandler(pkg);
        handler.setApiInterface(apiInterface);
    }
}
