package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/** The HTTP-DNS client, one per app package. */
public interface DnsService {
    boolean init(Context context, ConfigOptions options);

    DnsResult resolve(String pkg, String hostName);

    void setCollector(String pkg, BaseCollector collector);

    String[] getCachedIps(String pkg, String hostName);

    void resolveAsync(String pkg, String hostName, Callback callback);

    String[] resolveIps(String pkg, String hostName, int ipType);

    void resolveIpsAsync(String pkg, String hostName, int ipType, Callback callback);

    void resolveDnsAsync(String pkg, String hostName, DnsCallback<DnsResult> callback);

    DnsResult resolveWithIps(String pkg, String hostName, String[] ips);

    void resolveWithIpsAsync(String pkg, String hostName, String[] ips, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String pkg, DegradationFilter degradationFilter);

    void setConfigOptions(String pkg, ConfigOptions configOptions);

    void setApiInterface(String pkg, ApiInterface apiInterface);
}
