/*
 * Resolves a request's host with the system resolver and wraps the result in a DnsResponse for an
 * interceptor chain. When concurrency control is on, it first claims channel 2 on the request. If
 * that channel is already busy, it hands the call to the next interceptor, or returns code -44
 * when none follows. A resolved address that passes the configured error-IP check returns at once
 * as a success with code 20 and source 2. A rejected address (code -21) or a failed lookup (code
 * -22) goes to the next interceptor when one exists, and is returned otherwise.
 */
package com.vivo.httpdns.interceptor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.parser.RequestFactory;
import com.vivo.httpdns.task.HttpTask;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.net.InetAddress;

public class DnsLookupInterceptor extends HttpDnsInterceptor<DnsResponse> {

  private static final String TAG = null;

  public DnsLookupInterceptor() {
    super(StringDecoder.decryptString(new byte[]{}, 47));
  }

  @Override
  public DnsResponse intercept(HttpTask.Chain<DnsResponse> chain) throws IOException {
    String ips = "";
    String error = "";

    DnsRequest request = chain.call().getNetState();
    String host = request.getHost();

    if (request.shouldControlConcurrency()) {
      // If channel 2 is already marked busy on this request, the local lookup is skipped rather
      // than repeated.
      if (!request.isChannelFree(2)) {
        if (chain.nextInterceptor() != null) {
          //插队
          if (HttpDnsLogger.internalLogEnabled) {
            String log = StringDecoder2.decode(new byte[]{}, 247) + chain.nextInterceptor().getName()
                    + StringDecoder.decryptString(new byte[]{}, 89);
            HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 185), log);
          }

          return chain.proceed();
        } else {
          String errorMsg = StringDecoder.decryptString(new byte[]{}, 194);
          if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 52), errorMsg);
          }

          return new DnsResponse.Builder(chain, this)
                  .code(-44)
                  .message(errorMsg).build();
        }
      } else {
        // Marks channel 2 busy so a later pass over the same request sees it as taken.
        request.markChannelBusy(2);
      }
    }

    try {
      // getByName yields a single address, so ips holds at most one address string. Any exception,
      // including an unknown host, is caught, which leaves ips empty and routes the method to the
      // -22 branch with error set.
      InetAddress i = InetAddress.getByName(host);
      if (i != null) {
        ips = i.getHostAddress();
      }
    } catch (Exception e) {
      error = e.toString();

      if (HttpDnsLogger.internalLogEnabled) {
        String errMsg = e.toString();
        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 246), errMsg);
      }
    }

    String errorMsg = "";
    DnsResponse dnsResponse;
    if (!TextUtils.isEmpty(ips)) {
      //成功，解析
      DnsResponse.Builder builder = new DnsResponse.Builder(chain, this)
              .parse(ips, new RequestFactory() {
                @Override
                public CacheRecord parse(DnsResponse r, DnsRequest request, Config config, String response) {
                  // The inline factory builds the record from the request's host and a one-element
                  // array holding the resolved address, without parsing the string further.
                  return CacheRecord.create(request.getHost(), new String[]{response});
                }
              });

      // The one address is checked against the configured error IPs or patterns. A true result
      // counts as usable and ends the chain here, without asking later interceptors.
      if (HttpDnsUtils.isHostNotExcluded(ips,
              chain.call().getConfig().getErrorIpsOrRegexs())) {
        errorMsg = StringDecoder2.decode(new byte[]{}, 139) + ips;

        if (HttpDnsLogger.internalLogEnabled) {
          HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 40), errorMsg);
        }

        return builder.code(20).success(true).source(2)
            .message(errorMsg).build();
      } else {
        //localdns 返回的是无效IP
        errorMsg = StringDecoder2.decode(new byte[]{}, 70) + ips;
        // The failure response is kept rather than returned, so a following interceptor can still
        // try.
        dnsResponse = builder.code(-21)
                      .message(errorMsg).build();
      }
    } else {
      //localdns异常
      errorMsg = StringDecoder2.decode(new byte[]{}, 226) + error;
      dnsResponse = new DnsResponse.Builder(chain, this)
              .code(-22).
                      message(errorMsg).build();
    }

    if (HttpDnsLogger.internalLogEnabled) {
      HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 175), errorMsg);
    }

    // When another interceptor follows, its result replaces the local failure response.
    // dnsResponse is returned only when this is the last link.
    if (chain.nextInterceptor() != null) {
      if (HttpDnsLogger.internalLogEnabled) {
        String log = StringDecoder2.decode(new byte[]{}, 14) + chain.nextInterceptor().getName()
                + StringDecoder.decryptString(new byte[]{}, 6);
        HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 140), log);
      }

      return chain.proceed();
    }

    return dnsResponse;
  }
}
