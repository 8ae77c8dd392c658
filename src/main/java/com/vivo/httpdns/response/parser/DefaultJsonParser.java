/*
 * Turns a JSON body into a CacheRecord from its host name, ttl and array of address strings. An
 * empty body, a body that is not a JSON object, a missing array or an empty array each yield a
 * record holding only the requested host. A missing or empty host field is replaced by the
 * request's host.
 */
package com.vivo.httpdns.response.parser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultJsonParser implements RequestFactory
{
	private static final String keyA = null;
	private static final String keyB = null;
	private static final String keyC = null;
	private static final String keyD = null;
	private static final String keyE = null;

	@Override
	public CacheRecord parse(DnsResponse res, DnsRequest req,
			Config client, String response) {
		if (TextUtils.isEmpty(response)) {
			return CacheRecord.create(req.getHost());
		}
		JSONObject responseObject = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				responseObject = new JSONObject(response);
			} catch (Exception exception) {
			}
		}
		if (responseObject == null) {
			return CacheRecord.create(req.getHost());
		}
		String host = responseObject.optString(StringDecoder.decryptString(new byte[] {}, 215));
		// optInt returns 0 when the key is missing or not numeric, so the ttl then defaults to 0.
		int ttl = responseObject.optInt(StringDecoder2.decode(new byte[] {}, 213));
		JSONArray ipArray = responseObject.optJSONArray(StringDecoder2.decode(new byte[] {}, 153));
		if (ipArray == null) {
			return CacheRecord.create(req.getHost());
		}
		String[] ips = new String[ipArray.length()];
		for (int i = 0; i < ipArray.length(); i++) {
			ips[i] = ipArray.optString(i);
		}
		if (ips.length == 0) {
			return CacheRecord.create(req.getHost());
		}
		// The host fallback is applied only after the addresses are known to be present, just
		// before the full record is built.
		if (TextUtils.isEmpty(host)) {
			host = req.getHost();
		}
		return CacheRecord.create(host, ips, ttl);
	}
}
