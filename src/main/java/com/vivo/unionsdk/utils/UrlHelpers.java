package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.Helpers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** URL building for the SDK's pages and requests. */
public class UrlHelpers {

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            sb.append(first ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            first = false;
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Adds the caller's package and version, which every account request carries. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        params.put("pkgName", context.getPackageName());
        params.put("pkgVersion", Helpers.formatPackageVersion(context));
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            cut = q;
        }
        if (h >= 0 && h < cut) {
            cut = h;
        }
        return url.substring(0, cut);
    }

    /** The signature parameter of a POST body: {name, value}, the value a digest of the sorted parameters. */
    public static String[] getSignParamForPostRequest(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : new java.util.TreeMap<>(params).keySet()) {
            sb.append(key).append('=').append(params.get(key)).append('&');
        }
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return new String[]{"sign", hex.toString()};
        } catch (Exception e) {
            return new String[0];
        }
    }
}
