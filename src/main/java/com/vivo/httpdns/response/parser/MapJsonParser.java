/*
 * Parses a JSON reply that holds a host name, a top-level expiry and an object mapping host names
 * to per-host entries. The host is written back to the response object when one is given. The
 * entry for the requested host is read only when the response's status code is 200; its expiry and
 * address array, plus the top-level expiry, form the record. Every other case returns a record
 * holding only the requested host.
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

public class MapJsonParser implements RequestFactory
{
	private static final String keyA = null;
	private static final String keyB = null;
	private static final String keyC = null;
	private static final String keyD = null;
	private static final String keyE = null;
	private static final String keyF = null;

	@Override
	public CacheRecord parse(DnsResponse result, DnsRequest req, Config client, String json) {
		if (TextUtils.isEmpty(json)) {
			return CacheRecord.create(req.getHost());
		}
		JSONObject root = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				root = new JSONObject(json);
			} catch (Exception exception) {
			}
		}
		if (root == null) {
			return CacheRecord.create(req.getHost());
		}
		String host = root.optString(StringDecoder.decryptString(new byte[] {}, 115));
		// result may be null; the host is then not stored, the 200 branch is skipped, and the
		// host-only record is returned.
		if (result != null)
			result.setHost(host);
		int expires = root.optInt(StringDecoder.decryptString(new byte[] {}, 59));
		JSONObject details = root
				.optJSONObject(StringDecoder2.decode(new byte[] {}, 38));
		if ((result != null) && (result.getStatusCode() == 200))
		{
			// The lookup key is the requested host, not the host field read from the reply.
			JSONObject hostData = details != null ? details.optJSONObject(req.getHost()) : null;
			if (hostData == null) {
				return CacheRecord.create(req.getHost());
			}
			int hostExpires = hostData.optInt(StringDecoder.decryptString(new byte[] {}, 216));
			JSONArray ipArray = hostData.optJSONArray(StringDecoder2.decode(new byte[] {}, 180));
			if (ipArray == null) {
				return CacheRecord.create(req.getHost());
			}
			String[] ips = new String[ipArray.length()];
			for (int i = 0; i < ips.length; i++) {
				ips[i] = ipArray.optString(i);
			}
			CacheRecord parsed = CacheRecord.create(req.getHost(), ips,
					hostExpires, expires);
			return parsed;
		}
		CacheRecord parsed = CacheRecord.create(req.getHost());
		return parsed;
	}
}
