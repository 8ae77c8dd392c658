/*
 * Parses a plain-text reply by splitting it on a separator: the first piece is split again into
 * addresses, and the optional second piece is the expiry as an integer. A non-numeric expiry is
 * logged when internal logging is on and treated as 0.
 */
package com.vivo.httpdns.response.parser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLogger;

public class PlainTextParser implements RequestFactory
{
	private final String key = StringDecoder.decryptString(new byte[] {}, 138);

	@Override
	public CacheRecord parse(DnsResponse response, DnsRequest request, Config client, String result) {
		if (!TextUtils.isEmpty(result)) {
			// Marks the request as answered for any non-empty body, before parsing and whether or
			// not parsing succeeds.
			request.markResponseReceived();
		}
		int expire = 0;
		if (!TextUtils.isEmpty(result)) {
			String[] parts = result.split(StringDecoder.decryptString(new byte[] {}, 211));
			String v = parts[0];
			if (parts.length > 1) {
				try {
					expire = Integer.parseInt(parts[1]);
				}
				catch (Throwable t) {
					if (HttpDnsLogger.internalLogEnabled) {
						HttpDnsLogger.error(StringDecoder2.decode(new byte[] {}, 1), StringDecoder2.decode(new byte[] {}, 7), t);
					}
					expire = 0;
				}
			}
			// With no second piece, expire stays 0; for example, a body holding only addresses
			// gives a record with expiry 0.
			CacheRecord parsed = CacheRecord.create(request.getHost(), v.split(StringDecoder2.decode(new byte[] {}, 64)), expire);
			return parsed;
		}
		CacheRecord parsed = CacheRecord.create(request.getHost());
		return parsed;
	}
}
