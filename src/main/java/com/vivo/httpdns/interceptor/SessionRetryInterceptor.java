/*
 * Retries a DNS request across sessions until a valid record comes back. It forwards the call
 * once. Each time the response has no record or an invalid one, it asks the request for the next
 * session and forwards again, stopping when nextSession returns false. The last response, valid or
 * not, is returned.
 */
package com.vivo.httpdns.interceptor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.task.HttpTask;

import java.io.IOException;

public class SessionRetryInterceptor extends HttpDnsInterceptor<DnsResponse> {

   private static final String TAG = null;

  public SessionRetryInterceptor() {
    super(StringDecoder2.decode(new byte[]{}, 87));
  }

  /**
   * Same rule as the group retry: a null response, a null record or an invalid record all count as
   * failure.
   */
  private boolean isValidResult(DnsResponse res) {
    if (res != null) {
      CacheRecord record = res.getRecord();
      if (record == null) {
        return false;
      }

      return !record.isInvalid();
    } else {
      return false;
    }
  }

  @Override
  public DnsResponse intercept(HttpTask.Chain<DnsResponse> chain) throws IOException {
    // The cast requires an HttpDnsRequest even though the value is held as a DnsRequest; a net
    // state of another type throws ClassCastException.
    DnsRequest request = (HttpDnsRequest) chain.call().getNetState();

    if (HttpDnsLogger.internalLogEnabled) {
      String log = StringDecoder.decryptString(new byte[]{}, 203) + request.getRequestInfo();
      HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 168), log);
    }

    // 请求处理
    DnsResponse response = chain.proceed();

    // 下面处理二次请求
    while (!isValidResult(response) && request.nextSession()) {

      if (HttpDnsLogger.internalLogEnabled) {
        String log = StringDecoder.decryptString(new byte[]{}, 124) + request.getRequestInfo();
        HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 156), log);
      }

      // nextSession both advances and reports whether a session was available. Because of the
      // short-circuit in the loop test, it runs only after a failed check, so a valid first
      // response never moves the session.
      response = chain.proceed();
    }

    return response;
  }
}
