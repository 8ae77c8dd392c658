/*
 * Retries an HTTP DNS request across server groups until it yields a valid record. It forwards the
 * call once. While the response lacks a valid record and the request reports another group, it
 * moves the request to that group and forwards again. The last response is returned whether or not
 * it is valid.
 */
package com.vivo.httpdns.interceptor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.interceptor.HttpDnsInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.task.HttpTask;

import java.io.IOException;

public class HttpRetryInterceptor extends HttpDnsInterceptor<DnsResponse> {

   private static final String TAG = null;

  public HttpRetryInterceptor() {
    super(StringDecoder2.decode(new byte[]{}, 93));
  }

  /**
   * Valid means a non-null response carrying a record that does not report itself invalid. A null
   * response or a null record counts as a failure.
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
    // The cast assumes the chain's net state is an HttpDnsRequest; any other type throws
    // ClassCastException here.
    HttpDnsRequest request = (HttpDnsRequest) chain.call().getNetState();

    if (HttpDnsLogger.internalLogEnabled) {
      String log = StringDecoder.decryptString(new byte[]{}, 74) + request.getHost();
      HttpDnsLogger.info(StringDecoder.decryptString(new byte[]{}, 231), log);
    }

    // 请求处理
    DnsResponse response = chain.proceed();

    // 下面处理二次请求
    while (!isValidResult(response) && request.hasNextGroup()) {
      // The group is advanced before proceeding, so each retry runs the downstream interceptors
      // against the next group. The loop stops once hasNextGroup is false, so retries never exceed
      // the number of remaining groups.
      request.moveToNextGroup();

      if (HttpDnsLogger.internalLogEnabled) {
        String log = StringDecoder2.decode(new byte[]{}, 135) + request.getHost();
        HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 66), log);
      }

      response = chain.proceed();
    }

    return response;
  }
}
