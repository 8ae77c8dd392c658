/*
 * Re-runs the downstream DNS request after an earlier stage of the chain has failed. The host's
 * cached record decides whether a retry is allowed and which flags carry over. The request, host
 * store and config all come from the chain's call. Unless the chain reports a last failure, the
 * result is a coded failure response. Otherwise it calls chain.proceed() up to maxAttempts times
 * while the request stays retryable, strips excluded IPs from the first usable record, writes
 * non-failed records back to the store, and returns that response or a failure code.
 */
package com.vivo.httpdns.interceptor2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.db.HostStore;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.task.HttpTask;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.Arrays;

public class CacheResolveInterceptor extends HttpDnsInterceptor<DnsResponse> {
    private static final String TAG = null;

    /**
     * Upper bound on chain.proceed() calls in one intercept; the loop also stops earlier once the
     * request is no longer retryable.
     */
    private final int maxAttempts;

    public CacheResolveInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 121));
        maxAttempts = 2;
    }

    @Override
    public DnsResponse intercept(HttpTask.Chain<DnsResponse> chain) throws IOException {
        DnsRequest request = chain.call().getNetState();
        HostStore store = chain.call().getDnsCache();
        CacheRecord cache = store.getEntry(request.getHost());
        Config config = chain.call().getConfig();

        DnsResponse response = null;

        //是否获取到缓存
        if (cache != null && !cache.isInvalid()) {
            //解析过期
            if (cache.isCacheExpired(config)) {
                String des = StringDecoder2.decode(new byte[]{}, 173);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.warn(StringDecoder.decryptString(new byte[]{}, 91), des);
                }

                // Code -41 marks an expired cache entry; it is only returned if a last failure
                // exists and the retry loop never runs.
                response = new DnsResponse.Builder(chain, this).setCode(-41).setMessage(des).build();
            } else {
                //缓存未过期，记录其flags
                int flags = cache.getFlags();
                // Copies the unexpired entry's flags onto the request so the retry carries them,
                // and so the log line can show both values.
                request.setFlags(flags);
                boolean logEnabled = HttpDnsLogger.internalLogEnabled;
                if (logEnabled) {
                    String des = StringDecoder.decryptString(new byte[]{}, 137) + flags
                            + StringDecoder2.decode(new byte[]{}, 98)
                            + request.getFlags();
                    HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 152), des);
                }
                //不允许重试
                if (!request.isRetryable()) {
                    String des = StringDecoder.decryptString(new byte[]{}, 29);
                    if (logEnabled) {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 56), des);
                    }
                    // An unexpired entry with a non-retryable request ends here with -5, before
                    // the last-failure check.
                    return new DnsResponse.Builder(chain, this).setCode(-5).setMessage(des).build();
                }
            }
        } else {
            String des = StringDecoder.decryptString(new byte[]{}, 34);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 122), des);
            }

            // Code -42 covers both a missing entry and one marked invalid.
            response = new DnsResponse.Builder(chain, this).setCode(-42).setMessage(des).build();
        }

        //是否上一级有请求失败的情况
        if (chain.getLastFailure() == null) {
            String des = StringDecoder2.decode(new byte[]{}, 123);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 41), des);
            }

            return new DnsResponse.Builder(chain, this).setCode(-43).setMessage(des).build();
        } else {
            if (HttpDnsLogger.internalLogEnabled) {
                String des = StringDecoder2.decode(new byte[]{}, 45) + chain.getLastFailure().getReason() + StringDecoder.decryptString(new byte[]{}, 127);

                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 27), des);
            }

            //启动第二次请求，如果最大次数大于1，则按最大的次数进行
            int retryCount = 0;
            // Each pass proceeds down the chain. A response whose record is null or invalid just
            // moves on to the next attempt, so with maxAttempts 2 at most two downstream calls
            // happen.
            while (request.isRetryable() && retryCount < maxAttempts) {
                retryCount++;
                response = chain.proceed();
                CacheRecord record = response.getRecord();
                if (record != null && !record.isInvalid()) {
                    String[] serverIps = record.getIps();

                    //去掉重试ip
                    String[] newRecordIps = HttpDnsUtils.removeExcluded(serverIps, request.getExcludedIps());
                    //还原对应的flags
                    record.addFlag(cache != null ? cache.getFlags() : 0);

                    // If excluding IPs leaves nothing, the branch below returns -6 instead of a
                    // usable answer.
                    if (newRecordIps != null && newRecordIps.length > 0) {
                        // 缓存历史异常的IP，下次重试避免重试
                        String[] excludeIps = HttpDnsUtils.subtractElements(serverIps, newRecordIps);
                        // putEntry runs while the record holds the subtracted list. Then the same
                        // record object is given the filtered list before it is returned. With
                        // server IPs [a,b,c] filtered to [a,c], the caller gets [a,c].
                        record.setIps(excludeIps);

                        // 缓存成功
                        if (!record.isFailed()) {
                            if (HttpDnsLogger.internalLogEnabled) {
                                String des = StringDecoder.decryptString(new byte[]{}, 80) + Arrays.toString(record.getIps());
                                HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 71), des);
                            }

                            store.putEntry(request.getHost(), record);
                        }

                        record.setIps(newRecordIps);

                        //返回成功
                        return response;
                    } else {
                        // The record is still stored here, with its full server list, unless it is
                        // marked failed.
                        if (!record.isFailed()) {
                            if (HttpDnsLogger.internalLogEnabled) {
                                String des = StringDecoder.decryptString(new byte[]{}, 204) + Arrays.toString(record.getIps());

                                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 25), des);
                            }
                            store.putEntry(request.getHost(), record);
                        }

                        String des = StringDecoder.decryptString(new byte[]{}, 242);

                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 163), des);
                        }

                        //去全部ip相同，需要返回失败
                        return new DnsResponse.Builder(chain, this).setCode(-6).setMessage(des).build();
                    }
                }
            }

            // Covers a loop that never ran (a non-retryable request, leaving the -41 or -42
            // response) and attempts that all gave null or invalid records; both become -7.
            if (response == null || response.getRecord() == null || response.getRecord().isInvalid()) {
                String des = StringDecoder.decryptString(new byte[]{}, 70);

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 188), des);
                }
                response = new DnsResponse.Builder(chain, this).setCode(-7).setMessage(des).build();
            }
        }
        // Reached only when the -7 check above passes, returning the last response whose record is
        // present and valid.
        return response;
    }
}
