/*
 * Builds the ordered list of interceptors for one resolution and runs it through an
 * InterceptorChain, with this task supplying the request, config, cache and TLS settings. The
 * request's no-cache flag picks one of two families of chains. Within each family, the cache-only
 * flag is checked first, then the network-only flag (cache-allowed family only), then config
 * strategy 0, 1 or 2, and these decide which steps are added and in what order. In the no-cache
 * family the request's cache mode is set first, and a CacheResolveInterceptor follows the retry
 * step. selectProvider chooses the parser given to the HTTP fetch step.
 */
package com.vivo.httpdns.dispatch;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.chain.TaskObserver;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.AppSettings;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor2.CacheResolveInterceptor;
import com.vivo.httpdns.interceptor.DnsLookupInterceptor;
import com.vivo.httpdns.interceptor.GuaranteedIpInterceptor;
import com.vivo.httpdns.interceptor.HttpFetchInterceptor;
import com.vivo.httpdns.interceptor.HttpRetryInterceptor;
import com.vivo.httpdns.interceptor.RequestInterceptor;
import com.vivo.httpdns.interceptor.SessionRetryInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.parser.DefaultJsonParser;
import com.vivo.httpdns.response.parser.ErrorJsonParser;
import com.vivo.httpdns.model.parser.FallbackParser;
import com.vivo.httpdns.response.parser.MapJsonParser;
import com.vivo.httpdns.response.parser.PlainTextParser;
import com.vivo.httpdns.response.parser.RequestFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 默认服务调用实现
 *
 */
public class ResolveChainTask extends BaseRequestTask<DnsResponse> {
    private static final String TAG = null;

    public ResolveChainTask(AppSettings executor, DnsRequest netState, Config config,
                            SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifierfier, TaskObserver<DnsResponse> callback) {
        super(executor, netState, config, sslSocketFactory, hostnameVerifierfier, callback);
    }

    /**
     * Maps config provider 1 to 4 to a parser; any other value, such as 0 or 5, falls back to
     * FallbackParser. A new parser is made on each call, so each HttpFetchInterceptor gets its own
     * instance.
     */
    private RequestFactory selectProvider() {
        RequestFactory parser;

        switch (config.getProvider()) {
            case 1:
                parser = new ErrorJsonParser();
                break;

            case 2:
                parser = new DefaultJsonParser();
                break;

            case 3:
                parser = new PlainTextParser();
                break;

            case 4:
                parser = new MapJsonParser();
                break;

            default:
                parser = new FallbackParser();
        }

        return parser;
    }

    /**
     * Every branch puts HttpRetryInterceptor first. If neither flag matches and the strategy is
     * not 0, 1 or 2, no branch runs and the chain is given an empty list.
     */
    @Override
    public DnsResponse resolve() throws IOException {
        // 通过命令绑定责任链，代码顺序就是执行顺序
        List interceptor = new ArrayList<>();

        // Cache-allowed family: cache-only is checked before network-only, so a request with both
        // flags set gets the cache-only chain.
        if (!netState.isNoCache()) {
            if (netState.isCacheOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 141),
                            StringDecoder2.decode(new byte[]{}, 127));
                }

                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new RequestInterceptor());
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
            } else if (netState.isNetworkOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decryptString(new byte[]{}, 117));
                }

                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new RequestInterceptor());
                interceptor.add(new SessionRetryInterceptor());
                interceptor.add(new HttpFetchInterceptor(selectProvider()));// httpdns请求结果解析，得到结果集
            } else if (config.getStrategy() == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 68), StringDecoder.decryptString(new byte[]{}, 234));
                }

                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new RequestInterceptor());
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
                interceptor.add(new GuaranteedIpInterceptor());// 兜底解析
            } else if (config.getStrategy() == 1) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 124));
                }
                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new RequestInterceptor());
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
                interceptor.add(new SessionRetryInterceptor());
                interceptor.add(new HttpFetchInterceptor(selectProvider()));// httpdns请求结果解析，得到结果集
                interceptor.add(new GuaranteedIpInterceptor());// 兜底解析
            } else if (config.getStrategy() == 2) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 121), StringDecoder.decryptString(new byte[]{}, 10));
                }
                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new RequestInterceptor());
                interceptor.add(new SessionRetryInterceptor());
                interceptor.add(new HttpFetchInterceptor(selectProvider()));// httpdns请求结果解析，得到结果集
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
                interceptor.add(new GuaranteedIpInterceptor());// 兜底解析
            }
        } else {
            if (netState.isCacheOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 37));
                }
                // The mode is set on the request before the chain runs, because the chain receives
                // this task and, through it, the same request object. Mode 2 is used on the chains
                // with no HTTP fetch step and 6 on those with one.
                netState.setCacheMode(2);
                interceptor.add(new HttpRetryInterceptor());// 请求重试
                // In every no-cache chain, CacheResolveInterceptor sits directly after the retry
                // step, ahead of the other lookups.
                interceptor.add(new CacheResolveInterceptor()); // 内存解析
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
            } else if (config.getStrategy() == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decryptString(new byte[]{}, 178));
                }

                netState.setCacheMode(2);
                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new CacheResolveInterceptor()); // 内存解析
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
                interceptor.add(new GuaranteedIpInterceptor());// 兜底解析
            } else if (config.getStrategy() == 1) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 195));
                }

                netState.setCacheMode(6);
                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new CacheResolveInterceptor()); // 内存解析
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
                interceptor.add(new SessionRetryInterceptor());
                interceptor.add(new HttpFetchInterceptor(selectProvider()));// httpdns请求结果解析，得到结果集
                interceptor.add(new GuaranteedIpInterceptor());// 兜底解析
            } else if (config.getStrategy() == 2) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 109));
                }

                netState.setCacheMode(6);
                interceptor.add(new HttpRetryInterceptor());// 请求重试
                interceptor.add(new CacheResolveInterceptor()); // 内存解析
                // Unlike strategy 1, DnsLookupInterceptor comes after the HTTP fetch here,
                // matching the strategy 2 order of the cache-allowed family.
                interceptor.add(new SessionRetryInterceptor());
                interceptor.add(new HttpFetchInterceptor(selectProvider()));// httpdns请求结果解析，得到结果集
                interceptor.add(new DnsLookupInterceptor());// 命中缓存解析
                interceptor.add(new GuaranteedIpInterceptor());// 兜底解析
            }
        }

        // Index 0 starts the chain at the first interceptor in list order. Passing this gives the
        // chain the RequestCall whose getters expose the request, config, cache and TLS settings.
        InterceptorChain<DnsResponse> chain = new InterceptorChain<>(interceptor, 0, this);
        // The chain's result is returned as is, and an IOException from any step goes on to
        // execute() or to ResolveRunnable.
        return chain.proceed();
    }
}
