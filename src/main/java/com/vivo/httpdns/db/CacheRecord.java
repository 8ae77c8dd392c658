/*
 * Holds one host's resolved IPs together with a timestamp in seconds and a TTL that decide expiry,
 * plus a cache key tied to the network at the time of creation. The create methods fill in host,
 * IPs, TTL, timestamp, the IPv4 net type and the key, and callers set origin, request id and state
 * afterwards. updateState stores the latest state and also ORs channel bits into flags, which
 * isTemporary reads. Expiry is tested two ways: isExpired against the record's own ttl, and
 * isCacheExpired against the configured cache time.
 */
package com.vivo.httpdns.db;

import app.strings.StringDecoder2;
import app.strings.StringDecoder2;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class CacheRecord {

    private String origin;

    private String host;

    private String[] ips;

    private int netType;

    private int ttl;

    private long timestamp;

    private String cacheKey;

    private int defaultTtl = 200;

    private long requestId = -1;

    private boolean fromCache = false;

    /**
     * state keeps only the latest value, while flags keeps every 2 or 4 bit ever added, because
     * addFlag only ORs bits in.
     */
    private int state = 0;
    private int flags = 0;

    public static CacheRecord create(String host) {
        // Yields a record with no IPs and ttl 0, so isEmpty is true at once and isExpired turns
        // true as soon as the clock reaches the next second.
        return create(host, new String[0], 0, currentTimeSeconds());
    }

    public static CacheRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public static CacheRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, currentTimeSeconds());
    }

    public static CacheRecord create(String host, String[] ips, int ttl, long timestamp) {
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.setHost(host);
        cacheRecord.setNetType(IpFamily.IPV4.ordinal());
        cacheRecord.setIps(ips);
        cacheRecord.setTtl(ttl);
        cacheRecord.setTimestamp(timestamp);
        // The key starts with NetworkState's current network detail, so the same host created on
        // another network gets a different key; the family is fixed to IPV4, matching the net type
        // set above.
        cacheRecord.setCacheKey(HttpDnsUtils.buildUrl(host, IpFamily.IPV4));
        return cacheRecord;
    }

    /**
     * 是否缓存过期，cacheTime <= 0 时视为已过期
     *
     * @return true 表示缓存已经过期
     */
    public boolean isCacheExpired(Config config) {
        // Multiplying by TimeUnit.SECONDS.toSeconds(1) multiplies by 1, so cache time is read as
        // seconds; cache time 60, timestamp 1000 and now 1061 gives 61 > 60, which is expired.
        long cacheTimeSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        return cacheTimeSeconds <= 0 || (currentTimeSeconds() - timestamp > cacheTimeSeconds);
    }

    /**
     * 判断解析结果是否过期
     *
     * @return true 表示过期
     */
    public boolean isExpired() {
        // The test is strictly greater: with ttl 30 and timestamp 1000 the record is still fresh
        // at 1030 and expired at 1031.
        return currentTimeSeconds() - timestamp > ttl;
    }

    public void updateState(int state) {
        setState(state);
        // updateState(2) then updateState(8) leaves state 8, so isFailed is true, while flags
        // stays 2 because 8 is never recorded as a flag.
        addFlag(state);
    }

    // 只记录状态 2 和 4 作为标志位
    public void addFlag(int flag) {
        if (flag == 2 || flag == 4) {
            flags |= flag;
        }
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isFailed() {
        return state == 8;
    }

    /** Whether the record holds no IP. */
    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    /** The channels that answered this record (2 local DNS, 4 HTTP-DNS). */
    public int getIpType() {
        return flags;
    }

    /** Answered by no lookup channel (such as guaranteed IPs): not to be cached. */
    public boolean isTemporary() {
        // Mask 6 covers bits 2 and 4, so flags 0 gives true and flags 2, 4 or 6 give false.
        return (flags & 6) == 0;
    }

    public String[] getProviders() {
        return origin == null ? new String[0] : new String[]{origin};
    }

    public int getFlags() {
        return flags;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String[] getIps() {
        return ips;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }


    /**
     * 判断String类型在固定格式下IP是否合法
     *
     * @return 是否无效
     */
    public boolean isInvalid() {
        if (getIps() == null) return true;
        if (getIps().length == 0) return true;
        return !HttpDnsUtils.isIpv4(getIps()[0]);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static long currentTimeSeconds() {
        // Integer division truncates to whole seconds, the unit that every timestamp, ttl and
        // cache-time comparison here uses.
        return System.currentTimeMillis() / 1000;
    }

    public String getOrigin() {
        return origin;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public String toString() {
        // Joins requestId, host, ips, netType, ttl, timestamp, cacheKey and fromCache with label
        // text from StringDecoder2; origin, state and flags are left out.
        return StringDecoder2.decode(new byte[]{}, 182) +
                requestId + StringDecoder2.decode(new byte[]{}, 123) + host + '\'' +
                StringDecoder2.decode(new byte[]{}, 115) + Arrays.toString(ips) +
                StringDecoder2.decode(new byte[]{}, 179) + netType +
                StringDecoder2.decode(new byte[]{}, 246) + ttl +
                StringDecoder2.decode(new byte[]{}, 243) + timestamp +
                StringDecoder2.decode(new byte[]{}, 15) + cacheKey + '\'' +
                StringDecoder2.decode(new byte[]{}, 47) + fromCache +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || CacheRecord.class != object.getClass()) {
            return false;
        }
        CacheRecord that = (CacheRecord) object;
        // origin, state, flags and fromCache are not compared, so two records that differ only in
        // state are equal.
        return requestId == that.requestId &&
                netType == that.netType &&
                ttl == that.ttl &&
                timestamp == that.timestamp &&
                objectsEqual(host, that.host) &&
                Arrays.equals(ips, that.ips) &&
                objectsEqual(cacheKey, that.cacheKey);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, with ips hashed by content, which keeps
        // hashCode consistent with equals.
        return 31 * Arrays.hashCode(new Object[]{requestId, host, netType, ttl, timestamp, cacheKey}) + Arrays.hashCode(ips);
    }

    private boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
