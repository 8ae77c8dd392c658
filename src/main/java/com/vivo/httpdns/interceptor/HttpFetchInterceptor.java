/*
 * Fetches DNS records over HTTP for the request in the chain and turns the outcome into a
 * DnsResponse. It builds an HttpClient from the call's request, config, SSL socket factory and
 * hostname verifier. Under concurrency control it claims channel 4, or steps aside when that
 * channel is busy, returning -45 if nothing follows. A forbidden config yields code -2 without a
 * network call. A successful, non-empty body is parsed with the injected RequestFactory and
 * returned at once with source 4 when its IPs pass the error-IP filter. Every other outcome is
 * handed to the next interceptor if there is one.
 */
package com.vivo.httpdns.interceptor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.parser.RequestFactory;
import com.vivo.httpdns.task.HttpTask;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class HttpFetchInterceptor extends HttpDnsInterceptor<DnsResponse> {

  private static final String TAG = null;

  /**
   * Parser supplied by the creator; it turns the HTTP body into the record attached to the
   * response.
   */
  private RequestFactory requestFactory;

  public HttpFetchInterceptor(RequestFactory fctory) {
    super(StringDecoder.decryptString(new byte[]{}, 174));
    requestFactory = fctory;
  }

  @Override
  public DnsResponse intercept(HttpTask.Chain<DnsResponse> chain) throws IOException {
    DnsRequest request = chain.call().getNetState();
    Config config = chain.call().getConfig();
    SSLSocketFactory f = chain.call().getSslSocketFactory();
    HostnameVerifier v = chain.call().getHostnameVerifier();

    // The client is created before the channel check, so it exists even when this step ends up
    // passing the call on.
    HttpClient client = new HttpClient(request, config, f, v);

    if (request.shouldControlConcurrency()) {
        // If channel 4 is already marked busy on this request, no second HTTP fetch is made.
        if (!request.isChannelFree(4)) {
          if (chain.nextInterceptor() != null) {
            //插队
            if (HttpDnsLogger.internalLogEnabled) {
              String log = StringDecoder2.decode(new byte[]{}, 164) + chain.nextInterceptor().getName()
                      + StringDecoder2.decode(new byte[]{}, 85);
              HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 104), log);
            }

            return chain.proceed();
          } else {
            String errorMsg = StringDecoder.decryptString(new byte[]{}, 157);
            if (HttpDnsLogger.internalLogEnabled) {
              HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 119), errorMsg);
            }

            return new DnsResponse.Builder(chain, this)
                    .code(-45)
                    .message(errorMsg).build();
          }
        } else {
          request.markChannelBusy(4);
        }
    }

    String errorMsg;
    DnsResponse dnsResponse;
    // A forbidden config short-circuits before execute, so no request goes out. The -2 response
    // still falls through to the chain handoff below.
    if (config.isForbiden()) {
      errorMsg = StringDecoder.decryptString(new byte[]{}, 3);
      dnsResponse = new DnsResponse.Builder(chain, this)
              .code(-2)
              .message(errorMsg).build();
    } else {
      try {
        HttpResponse r = client.execute();

        // Outcome codes: 1 for an error reported by the client, 3 for a parsed body whose IPs are
        // filtered out, 4 for an unsuccessful status or empty body, 2 for an HttpException (with
        // httpCode -1), and 0 for success.
        if (r.hasError()) {
          errorMsg = StringDecoder2.decode(new byte[]{}, 120)
                  + r.error;

          dnsResponse = new DnsResponse.Builder(chain, this)
                  .code(1)
                  .httpCode(r.code).message(errorMsg).build();
        } else if (r.isSuccessful() && !TextUtils.isEmpty(r.body)) {
          //成功，解析
          DnsResponse.Builder builder = new DnsResponse.Builder(chain, this)
                  .httpCode(r.code);
          //这里的parse有可能失败：比如返回的ip是黑名单ip
          dnsResponse = builder.parse(r.body, requestFactory).buildParsed();

          // buildParsed returns a response that the setters below change in place before commit.
          // filterIps checks the parsed record against the configured error IPs or patterns. True
          // means the record is usable and is returned without consulting later interceptors.
          if (HttpDnsUtils.filterIps(dnsResponse.getRecord(),
                  chain.call().getConfig().getErrorIpsOrRegexs())) {
            errorMsg = StringDecoder2.decode(new byte[]{}, 146) + r.body;

            if (HttpDnsLogger.internalLogEnabled) {
              HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 82), errorMsg);
            }

            dnsResponse.setSuccess(true).setSource(4).setCode(0)
                .setHttpCode(r.code).setMessage(errorMsg)
                .commit();
            return dnsResponse;
          }
          //server 返回的是无效IP
          errorMsg = StringDecoder2.decode(new byte[]{}, 158) + r.body;
          // The parsed response is reused with code 3 and the raw body in its message, so the
          // rejected payload shows in the log below.
          dnsResponse.setCode(3)
              .setHttpCode(r.code).setMessage(errorMsg).
                  commit();
        } else {
          errorMsg = StringDecoder.decryptString(new byte[]{}, 245) + r.code
                  + StringDecoder2.decode(new byte[]{}, 115) + r.body;
          dnsResponse = new DnsResponse.Builder(chain, this)
              .code(4).
                  httpCode(r.code)
              .message(errorMsg).build();
        }
      } catch (HttpException e) {
        //网络异常
        errorMsg = StringDecoder.decryptString(new byte[]{}, 3) + e;
        dnsResponse = new DnsResponse.Builder(chain, this)
                .code(2)
                .httpCode(-1)
                .message(errorMsg).build();
      }
    }

    if (HttpDnsLogger.internalLogEnabled) {
      HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 132), errorMsg);
    }

    // A following interceptor's result replaces any failure response built here. dnsResponse is
    // returned only when this is the last link.
    if (chain.nextInterceptor() != null) {
      if (HttpDnsLogger.internalLogEnabled) {
        String log = StringDecoder.decryptString(new byte[]{}, 9) + chain.nextInterceptor().getName()
                + StringDecoder.decryptString(new byte[]{}, 66);
        HttpDnsLogger.warn(StringDecoder.decryptString(new byte[]{}, 31), log);
      }

      return chain.proceed();
    }

    return dnsResponse;
  }
}
