package com.vivo.httpdns.config;

import com.vivo.httpdns.util.HttpDnsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP-DNS settings in force: defaults until the config server has answered. The HTTP-DNS servers default to the
 * setting {@code httpdns.servers} ("host:port" list, comma separated), which runs and tests point at a local server.
 */
public class Config {
    public static final String SERVERS_SETTING = "httpdns.servers";

    private String dataVersion = "";
    private int delayTime;
    private int expireTime = 3600;
    private int provider = 2;
    private int strategy = 2;
    private int cacheTime = 600;
    private int scheme;
    private int forbidden;
    private String errorIpsStr = "";
    private boolean monitorSwitch;
    private boolean preParseSwitch;
    private boolean ipGuaranteedEnable = true;
    private boolean allowHttpOnly = true;
    private String sampleRatio = "";
    private String backDomains = "[]";
    private String whiteList = "[]";
    private String preParseDomains = "[]";
    private String guaranteedDomainIps = "[]";
    private String httpServerIps = System.getProperty(SERVERS_SETTING, "");
    private String httpsServerIps = System.getProperty(SERVERS_SETTING, "");
    private String accountId = "";
    private String secret = "";
    private String token = "";
    private long updateTime;
    private volatile boolean succeeded;

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbidden) {
        this.forbidden = forbidden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    /** JSON array of the hosts to resolve without HTTP-DNS. */
    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    /** JSON array of the hosts (or patterns) that HTTP-DNS resolves. */
    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    /** JSON array of objects that map a host to its guaranteed IPs ("ip,ip"). */
    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    /** The config server has answered. */
    public void success() {
        succeeded = true;
    }

    /** A new fetch starts: until it succeeds the next config server may be asked. */
    void startFetch() {
        succeeded = false;
    }

    public boolean shouldShiftServer() {
        return !succeeded;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public int getProvider() {
        return provider;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public boolean isForbiden() {
        return forbidden == 1;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String[] getErrorIpsOrRegexs() {
        return HttpDnsUtils.splitComma(errorIpsStr);
    }

    /** The server IPs ("ip[:port]" list, comma separated) of the scheme in force. */
    public String[] getServerIps() {
        String servers = (isHttps() ? httpsServerIps : httpServerIps).trim();
        return servers.isEmpty() ? new String[0] : servers.split("\\s*,\\s*");
    }

    public List<String> getWhiteList() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(whiteList);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception ignored) {
            // not a JSON array: no white list
        }
        return list;
    }

    /** The guaranteed IPs of the host as "ip,ip", or "" when it has none. */
    public String getGuaranteedIps(String host) {
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null && entry.has(host)) {
                    return entry.optString(host);
                }
            }
        } catch (Exception ignored) {
            // not a JSON array: no guaranteed IPs
        }
        return "";
    }
}
