/*
 * Decides whether a URL's host ends with one of a set of domain suffixes. isAllowedUrl rejects
 * empty input and URLs that start with neither of two decoded prefixes, then passes a fixed
 * two-entry suffix list to matchesHostSuffix. matchesHostSuffix rewrites characters through
 * ESCAPE_MAP before parsing with java.net.URI. A parse failure propagates out of
 * matchesHostSuffix, and isAllowedUrl logs it and returns false.
 */
package com.vivo.unionsdk.cookie;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 校验URL
 */
public final class UrlChecker {


    /**
     * Holds ten characters, each mapped to a decoded replacement string. It is filled once in the
     * static block and afterwards only read by unescapeChars.
     */
    private static final HashMap<Character, String> ESCAPE_MAP = new HashMap<Character, String>();

    static {
        ESCAPE_MAP.put('|', StringDecoder.decryptString(new byte[]{}, 219));
        ESCAPE_MAP.put('>', StringDecoder.decryptString(new byte[]{}, 155));
        ESCAPE_MAP.put('<', StringDecoder2.decode(new byte[]{}, 115));
        ESCAPE_MAP.put('%', StringDecoder.decryptString(new byte[]{}, 113));
        ESCAPE_MAP.put('{', StringDecoder.decryptString(new byte[]{}, 130));
        ESCAPE_MAP.put('}', StringDecoder2.decode(new byte[]{}, 24));
        ESCAPE_MAP.put('^', StringDecoder.decryptString(new byte[]{}, 22));
        ESCAPE_MAP.put('`', StringDecoder.decryptString(new byte[]{}, 218));
        ESCAPE_MAP.put(' ', StringDecoder2.decode(new byte[]{}, 87));
        ESCAPE_MAP.put('"', StringDecoder2.decode(new byte[]{}, 138));
    }

    /**
     * 检查URL的host是否以列表中任一域名后缀结尾。
     */
    public static boolean matchesHostSuffix(String url, ArrayList<String> hostSuffixe) throws URISyntaxException {
        // Anything not starting with this decoded prefix is rejected before parsing, so it can
        // never raise URISyntaxException.
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 128))) {
            return false;
        }
        // Mapped characters are replaced before parsing, so the URI parser sees their replacements
        // rather than the raw characters.
        url = unescapeChars(url);
        URI uri = new URI(url);
        String host = uri.getHost();
        // URIs with no host, such as relative ones, give a null or empty host and are rejected.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host and, when needed, each suffix are given decoded prefixes before the endsWith
        // comparison.
        host = StringDecoder2.decode(new byte[]{}, 245) + host;
        for (String suffix : hostSuffixe) {
            if (!suffix.startsWith(StringDecoder2.decode(new byte[]{}, 171))) {
                suffix = StringDecoder.decryptString(new byte[]{}, 228) + suffix;
            }
            // A prefixed suffix shorter than two characters never matches. The first match returns
            // true, so list order only changes how soon the loop stops.
            if (host.endsWith(suffix) && suffix.length() >= 2) {
                return true;
            }
        }
        return false;

    }

    /**
     * Copies the URL one char at a time and substitutes the ESCAPE_MAP value for each mapped char.
     * For example, a ten-char URL containing one mapped char yields nine original chars plus that
     * char's replacement.
     */
    private static String unescapeChars(String url) {
        StringBuilder sb = new StringBuilder();
        char c;
        for (int i = 0; i < url.length(); i++) {
            c = url.charAt(i);
            if (ESCAPE_MAP.containsKey(c)) {
                sb.append(ESCAPE_MAP.get(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 判断URL是否属于默认域名白名单。
     */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Either of two decoded prefixes passes here, and matchesHostSuffix then applies its own
        // prefix check.
        if (!url.startsWith(StringDecoder.decryptString(new byte[]{}, 206)) && !url.startsWith(StringDecoder2.decode(new byte[]{}, 219))) {
            return false;
        }

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringDecoder2.decode(new byte[]{}, 197));
        arrayList.add(StringDecoder2.decode(new byte[]{}, 33));

        // URISyntaxException, or any other exception from matching, is logged and reported as not
        // allowed.
        try {
            return matchesHostSuffix(url,arrayList);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 127),
                    StringDecoder2.decode(new byte[]{}, 255),e);
            return false;
        }
    }
}
