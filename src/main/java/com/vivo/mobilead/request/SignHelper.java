/*
 * Computes a request signature. sign joins the upper-cased method, the URL path and a parameter
 * string with carriage returns, then hashes the text with DigestUtil.hexDigest. buildQuery makes
 * the parameter string deterministic by copying the parameters into a TreeMap, which emits them in
 * ascending key order whatever order the input map uses. It then appends a fixed decoded suffix.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignHelper {

    public static String sign(String method, String urlStr, Map<String, String> params) throws Exception {
        // new URL throws for a malformed address, so a bad URL fails before anything is logged or
        // hashed.
        URL url = new URL(urlStr);
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 74), StringDecoder.decryptString(new byte[]{}, 73) + url.getPath());
        String text = method.toUpperCase() + "\r" + url.getPath() + "\r" + buildQuery(params);
        String sign = DigestUtil.hexDigest(text);
        return sign;
    }

    // Builds the parameter string sorted by key, with non-empty values URL-encoded
    private static String buildQuery(Map<String, String> params) throws Exception {
        SortedMap<String, String> map = new TreeMap<String, String>();
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String encodeKey = entry.getKey();
                // Keys are never encoded, and empty or null values are kept as they are. A null
                // value is later appended as the text null.
                String encodeValue = TextUtils.isEmpty(entry.getValue()) ? entry.getValue()
                        : URLEncoder.encode(entry.getValue(), StringDecoder2.decode(new byte[]{}, 114));
                // The TreeMap orders keys by natural String order, so a null key throws here.
                map.put(encodeKey, encodeValue);
            }
            for (Map.Entry<String,String> entry : map.entrySet()) {
                // The separator goes before every pair except the first. For example, keys b and a
                // produce a's pair, then the separator, then b's pair.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decryptString(new byte[]{}, 175));
                }
                sb.append(entry.getKey()).append(StringDecoder2.decode(new byte[]{}, 112)).append(entry.getValue());
            }
            sb.append(StringDecoder2.decode(new byte[]{}, 47))
                    .append(StringDecoder2.decode(new byte[]{}, 43))
                    .append(StringDecoder.decryptString(new byte[]{}, 35))
                    .append(StringDecoder.decryptString(new byte[]{}, 27));
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is wrapped in a plain Exception to match the throws clause.
            throw new Exception(e);
        }
        return sb.toString();
    }
}
