package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.params.ParamsSource;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to an HTTP-DNS or config server: the servers to try in turn, the query, and the lookup's channels
 * (flags: 2 local DNS, 4 HTTP-DNS, 8 guaranteed IPs).
 */
public abstract class DnsRequest {
    public static final int CACHE_NONE = 1;
    public static final int CACHE_ONLY = 2;
    public static final int NETWORK_ONLY = 4;

    protected final String host;
    protected final Config config;
    protected final ParamsSource params;
    protected final Map<String, String> extraParams = new LinkedHashMap<>();
    protected int serverIndex;
    private int flags = 14;
    private int cacheMode;
    private int busyChannels;
    private int sessions;
    private boolean notWhiteListed;
    private boolean filterEnabled;
    private String[] filterIps = new String[0];
    private boolean httpOnly;
    private boolean responseReceived;

    protected DnsRequest(String host, Config config, ParamsSource params) {
        this.host = host;
        this.config = config;
        this.params = params;
    }

    /** The query this request sends. */
    protected abstract Map<String, String> buildQuery();

    public String getHost() {
        return host;
    }

    public String getCacheKey() {
        return HttpDnsUtils.buildUrl(host, getIpFamily());
    }

    public IpFamily getIpFamily() {
        return IpFamily.IPV4;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** The channels this lookup may answer from. */
    public int getIpType() {
        return flags;
    }

    public String[] getExcludedIps() {
        return filterEnabled ? filterIps : new String[0];
    }

    public int getRequestMode() {
        return httpOnly ? 1 : 0;
    }

    public boolean isNoCache() {
        return (cacheMode & CACHE_NONE) != 0;
    }

    public boolean isCacheOnly() {
        return (cacheMode & CACHE_ONLY) != 0;
    }

    public boolean isNetworkOnly() {
        return (cacheMode & NETWORK_ONLY) != 0;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    /** Whether a network channel (local DNS or HTTP-DNS) may still be asked. */
    public boolean isRetryable() {
        return (flags & 6) != 0;
    }

    /** Each channel answers once per server; a step that finds its channel used hands on. */
    public boolean shouldControlConcurrency() {
        return true;
    }

    public boolean isChannelFree(int channel) {
        return (busyChannels & channel) == 0 && (flags & channel) != 0;
    }

    public void markChannelBusy(int channel) {
        busyChannels |= channel;
    }

    /** A second session on the same server, at most one: the lookup starts over. */
    public boolean nextSession() {
        if (sessions >= 1) {
            return false;
        }
        sessions++;
        busyChannels = 0;
        return true;
    }

    public void markResponseReceived() {
        responseReceived = true;
    }

    public boolean isReachable() {
        return responseReceived;
    }

    public boolean isExtraParamEnabled() {
        return notWhiteListed;
    }

    public void setNotWhiteListed(boolean notWhiteListed) {
        this.notWhiteListed = notWhiteListed;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setFilterIps(String[] filterIps) {
        this.filterIps = filterIps == null ? new String[0] : filterIps;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public void addParam(String key, String value) {
        extraParams.put(key, value);
    }

    public String getIp() {
        String[] servers = config.getServerIps();
        return serverIndex < servers.length ? servers[serverIndex] : "";
    }

    /** The next server, if there is one. */
    public boolean shiftServer() {
        if (serverIndex + 1 >= config.getServerIps().length) {
            return false;
        }
        serverIndex++;
        sessions = 0;
        busyChannels = 0;
        return true;
    }

    /** The URL of the current server with this request's query; "" when there is no server. */
    public String getServerUrl() {
        String ip = getIp();
        if (ip.isEmpty()) {
            return "";
        }
        StringBuilder url = new StringBuilder(config.isHttps() ? "https" : "http").append("://").append(ip).append('/');
        Map<String, String> query = buildQuery();
        query.putAll(extraParams);
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return url.toString();
    }

    public String getDescription() {
        return host + " @ " + getIp();
    }

    public String getRequestInfo() {
        return getDescription() + " session " + sessions;
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
