/*
 * Parses a JSON reply that carries a status code and message along with separate address arrays
 * for the two IP families. A code below 400 with an empty message builds a record from the host
 * (falling back to the request's host), the ttl and the array matching the request's IpFamily,
 * stamped with the current time in seconds. Otherwise the code and message are logged when
 * internal logging is on, and a host-only record is returned. Empty or unparsable bodies also give
 * the host-only record.
 */
package com.vivo.httpdns.response.parser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorJsonParser implements RequestFactory
{
	private static final String keyA = null;
	private static final String keyB = null;
	private static final String keyC = null;
	private static final String keyD = null;
	private static final String keyE = null;
	private static final String keyF = null;
	private static final String keyG = null;
	private static final String keyH = null;
	private static final String keyI = null;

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
		int code = root.optInt(StringDecoder2.decode(new byte[] {}, 231));
		String msg = root.optString(StringDecoder.decryptString(new byte[] {}, 85));
		// optInt gives 0 for a missing code, so a reply with neither code nor message counts as
		// success; code 404 fails, and so does code 200 with any non-empty message.
		if ((code < 400) && (TextUtils.isEmpty(msg))) {
			String host = root.optString(StringDecoder.decryptString(new byte[] {}, 237));
			if (TextUtils.isEmpty(host)) {
				host = req.getHost();
			}
			int ttl = root.optInt(StringDecoder.decryptString(new byte[] {}, 68));
			// Stays empty if the matching family's array is absent, so the record then has zero
			// addresses instead of falling back to the other family.
			String[] ips = new String[0];
			JSONArray ipv4Array = root
					.optJSONArray(StringDecoder.decryptString(new byte[] {}, 51));
			if ((ipv4Array != null) && (req.getIpFamily() == IpFamily.IPV4)) {
				ips = new String[ipv4Array.length()];
				for (int i = 0; i < ipv4Array.length(); i++) {
					ips[i] = ipv4Array.optString(i);
				}
			}
			JSONArray ipv6Array = root
					.optJSONArray(StringDecoder.decryptString(new byte[] {}, 87));
			// The request's family is compared with one value in each branch, so at most one of
			// the two arrays fills ips.
			if ((ipv6Array != null) && (req.getIpFamily() == IpFamily.IPV6)) {
				ips = new String[ipv6Array.length()];
				for (int i = 0; i < ipv6Array.length(); i++) {
					ips[i] = ipv6Array.optString(i);
				}
			}
			CacheRecord parsed = CacheRecord.create(host, ips, ttl, CacheRecord.currentTimeSeconds());
			return parsed;
		}
		if (HttpDnsLogger.internalLogEnabled) {
			StringBuilder sb = new StringBuilder();
			sb.append(StringDecoder.decryptString(new byte[] {}, 156));
			sb.append(code);
			sb.append(StringDecoder2.decode(new byte[] {}, 234));
			sb.append(msg);
			HttpDnsLogger.error(StringDecoder.decryptString(new byte[] {}, 14), sb.toString());
		}
		CacheRecord parsed = CacheRecord.create(req.getHost());
		return parsed;
	}
}
