/*
 * Holds the outcome of one traced resolution step as a mutable record, filled through chained
 * setters that each return the same instance and read back through getters. The start time is
 * fixed when the object is built, so any wait time measured against it counts from construction.
 * toJson turns the record into a flat JSON object for reporting: nine base fields, three more only
 * when traced is set, and the retried and fallback flags only when they are true. toString gives
 * the same data as one concatenated line for logging.
 */
package com.vivo.httpdns.collector;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于记录某个域名的解析情况
 *
 */
public class RequestRecord {

    private String domain;
    private long waitTime;
    private boolean fromCache;
    private boolean reachable;
    private String ip;
    private long duration;
    /**
     * Set by the constructor and again by setSequence; TraceCollector passes the depth before
     * incrementing it and then overwrites it with the incremented depth, so an outermost record
     * ends with 1.
     */
    private int sequence;
    private String hostname;
    private String provider;
    private int errorCode;
    /**
     * Captured once per instance; TraceCollector subtracts it from the end time to get the wait
     * time, so the object must be built when the step begins.
     */
    private final long startTime = System.currentTimeMillis();
    private int statusCode;
    private String netType;
    /**
     * Stays false unless set; toJson writes the retried entry only when this is true, so a missing
     * key means false.
     */
    private boolean retried;
    private boolean fallback;
    private String serverIp;
    private String clientIp;
    /**
     * Gates the server ip, client ip and error code entries in toJson; it changes only through
     * setTraced.
     */
    private boolean traced;
    public static final String KEY_DOMAIN = null;
    public static final String KEY_SERVER_IP = null;
    public static final String KEY_CLIENT_IP = null;
    public static final String KEY_ERROR_CODE = null;
    public static final String KEY_RETRIED = null;
    public static final String KEY_FALLBACK = null;
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_REACHABLE = null;
    public static final String KEY_IP = null;
    public static final String KEY_DURATION = null;
    public static final String KEY_SEQUENCE = null;
    public static final String KEY_PROVIDER = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_STATUS_CODE = null;

    /**
     * Only the sequence and hostname are fixed here; every other field keeps its default (null, 0
     * or false) until a setter runs.
     */
    public RequestRecord(int sequence , String hostname) {
        this.hostname = hostname;
        this.sequence = sequence;
    }

    public RequestRecord setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public RequestRecord setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public RequestRecord setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public RequestRecord setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RequestRecord setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public RequestRecord setReachable(boolean reachable) {
        this.reachable = reachable;
        return this;
    }

    public RequestRecord setWaitTime(long waitTime) {
        this.waitTime = waitTime;
        return this;
    }

    public RequestRecord setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public RequestRecord setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public RequestRecord setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public RequestRecord setNetType(String netType) {
        this.netType = netType;
        return this;
    }

    public RequestRecord setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    }

    public String getClientIp() {
        return clientIp;
    }

    public RequestRecord setClientIp(String clientIp) {
        this.clientIp = clientIp;
        return this;
    }

    public RequestRecord setRetried(boolean retried) {
        this.retried = retried;
        return this;
    }

    public RequestRecord setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public String getNetType() {
        return netType;
    }

    public String getHostname() {
        return hostname;
    }

    public int getSequence() {
        return sequence;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isRetried() {
        return retried;
    }

    public boolean isReachable() {
        return reachable;
    }

    public boolean isFallback() {
        return fallback;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvider() {
        return provider;
    }

    public String getServerIp() {
        return serverIp;
    }

    /**
     * Builds a new JSONObject on each call, so later changes to the record are not reflected in an
     * object already returned.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 24), this.domain);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 198), this.fromCache);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 171), this.reachable);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 90), this.ip);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 92), this.duration);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 59), this.sequence);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 17), this.provider);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 140), this.netType);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 57), this.statusCode);
            // The three diagnostic fields appear only for records marked traced, which
            // TraceCollector does for fetch-stage tasks.
            if (this.traced){
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 238), this.serverIp);
                jsonObject.put(StringDecoder.decryptString(new byte[]{}, 172), this.clientIp);
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 80), this.errorCode);
            }
            // Both flags are added only as true, keeping the output smaller for the usual case
            // where neither applies.
            if (this.retried){
                jsonObject.put(StringDecoder.decryptString(new byte[]{}, 65), true);
            }
            if (this.fallback) {
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 48), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the text "null", and a quote is appended
        // after each string value.
        return StringDecoder.decryptString(new byte[]{}, 188) +
                domain + '\'' +
                StringDecoder.decryptString(new byte[]{}, 40) + fromCache +
                StringDecoder2.decode(new byte[]{}, 1) + reachable +
                StringDecoder2.decode(new byte[]{}, 202) + ip + '\'' +
                StringDecoder.decryptString(new byte[]{}, 121) + duration +
                StringDecoder2.decode(new byte[]{}, 196) + serverIp + '\'' +
                StringDecoder.decryptString(new byte[]{}, 178) + netType + '\'' +
                StringDecoder2.decode(new byte[]{}, 25) + sequence +
                StringDecoder.decryptString(new byte[]{}, 108) + provider + '\'' +
                StringDecoder2.decode(new byte[]{}, 84) + clientIp + '\'' +
                StringDecoder2.decode(new byte[]{}, 118) + errorCode +
                StringDecoder2.decode(new byte[]{}, 170) + statusCode +
                StringDecoder2.decode(new byte[]{}, 216) + retried +
                StringDecoder2.decode(new byte[]{}, 169) + fallback +
                '}';
    }

    /**
     * Unlike the other setters this returns void, so it cannot be used inside a setter chain.
     */
    public void setTraced(boolean traced) {
        this.traced = traced;
    }
}
