/*
 * Static helpers for the DNS cache: they build cache keys from network detail, host and IP family,
 * check hostnames and IPv4 strings, hash text to hex, and handle string lists. filterIps and
 * isHostNotExcluded test entries against exclude lists whose items act both as exact strings and
 * as regular expressions. filterIps rewrites the IPs of the CacheRecord it is given. Separators,
 * patterns and algorithm names are decoded through StringDecoder2, some once into static fields
 * and others at each call.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder2;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.httpdns.core.IpFamily;
import com.vivo.httpdns.db.CacheRecord;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class HttpDnsUtils {
    /**
     * toHex indexes this table with values 0 to 15, so it must hold at least 16 characters.
     */
    private static final char[] hexDigits = StringDecoder2.decode(new byte[]{}, 30).toCharArray();

    private static final String schemeStr = StringDecoder2.decode(new byte[]{}, 234);
    public static final String prefixStr = StringDecoder2.decode(new byte[]{}, 223);
    private static final String suffixStr = StringDecoder2.decode(new byte[]{}, 176);
    private static Pattern ipv4Pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 25));

    public static String join(String[] elements) {
        // Null input gives null, an empty array gives an empty string, and null elements are
        // appended as the text null.
        if (elements == null) {
            return null;
        }

        final StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < elements.length; i++) {
            if (i != 0) {
                buffer.append(StringDecoder2.decode(new byte[]{}, 19));
            }
            buffer.append(elements[i]);
        }
        return buffer.toString();
    }

    public static boolean isIpv4(String ip) {
        return !(ip == null || ip.length() < 7 || ip.length() > 15 || ip.equals("")) && ipv4Pattern.matcher(ip).matches();
    }

    private boolean isReachable2(String sip) {
        try {
            long t1 = System.currentTimeMillis();

            InetAddress.getByName(sip).isReachable(1000);
            long t2 = System.currentTimeMillis();
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 119) + (t2 - t1));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String md5(String str) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 57));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 14), e);
            }
        }
        // When the algorithm is unavailable, the error is only logged and an empty string is
        // returned instead of a hash.
        if (md == null) {
            return "";
        } else {
            md.update(str.getBytes(), 0, str.length());
            return toHex(md.digest());
        }
    }

    public static String[] splitComma(String str) {
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }

        // String.split treats the decoded separator as a regex and drops trailing empty strings.
        return str.split(StringDecoder2.decode(new byte[]{}, 221));
    }

    public static String sha1(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 175));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 212), e);
            }
        }
        if (md == null) {
            return "";
        } else {
            md.update(str.getBytes(), 0, str.length());
            return toHex(md.digest());
        }
    }

    public static String trimOrEmpty(String str) {
        // Null, empty and blank input all end as an empty string; three spaces, for example, trim
        // to empty.
        return TextUtils.isEmpty(str) ? "" : str.trim();
    }

    /**
     * 合并两个数组：先放入 subElements 的全部元素，再追加 allElements 中不在 subElements 里的元素
     *
     * @param allElements
     * @param subElements
     * @return 返回合并后的元素
     */
    public static String[] subtractElements(String[] allElements, String[] subElements) {
        if (allElements == null || allElements.length <= 0) {
            return new String[0];
        }

        // For example, all {a, b, c} and sub {c, d} give {c, d, a, b}: sub items are kept even
        // when absent from all, and with no sub items the input array itself is returned.
        if (subElements != null && subElements.length > 0) {
            List<String> asList = Arrays.asList(subElements);
            List<String> asResult = new ArrayList<>();
            asResult.addAll(asList);
            for (String anAllElements : allElements) {
                if (asList.contains(anAllElements)) {
                    continue;
                }

                asResult.add(anAllElements);
            }

            allElements = asResult.toArray(new String[asResult.size()]);
        }

        return allElements;
    }

    public static String buildUrl(String host, IpFamily ipFamily) {
        if (ipFamily == IpFamily.UNKNOWN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 54));
        }
        StringBuilder id = new StringBuilder();
        id.append(host);
        switch (ipFamily) {
            case IPV4:
                id.append(StringDecoder2.decode(new byte[]{}, 181));
                id.append(StringDecoder2.decode(new byte[]{}, 27));
                break;
            case IPV6:
                id.append(StringDecoder2.decode(new byte[]{}, 112));
                id.append(StringDecoder2.decode(new byte[]{}, 226));
                break;
            default:
                id.append(StringDecoder2.decode(new byte[]{}, 246));
                id.append(StringDecoder2.decode(new byte[]{}, 182));
        }
        // The key joins the current network detail, a separator, the host and two family-specific
        // parts, so one host yields separate keys per network and per family.
        return NetworkState.getNetworkDetail() + StringDecoder2.decode(new byte[]{}, 53) + id.toString();
    }

    public static boolean isValidHostname(String hostname) {
        try {
            if (TextUtils.isEmpty(hostname)) return false;
            char[] chars = hostname.toCharArray();
            // Only per-character checks and a 1 to 255 length limit apply; label rules such as
            // where dots and hyphens may sit are not checked.
            if (chars.length <= 0 || chars.length > 255) return false;
            for (char c : chars) {
                if ((c >= 'A' && c <= 'Z') || ('0' <= c && c <= '9')) {
                    continue;
                }
                if (('a' <= c && c <= 'z')) {
                    continue;
                }
                if (c == '.' || c == '-') {
                    continue;
                }

                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String toHex(byte[] bytes) {
        char str[] = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and is written as
            // hexDigits[15] twice, and 0xA3 becomes hexDigits[10] then hexDigits[3], high nibble
            // first.
            int tmp = (bytes[i] & 0xFF);
            str[i * 2] = hexDigits[tmp >>> 4];
            str[i * 2 + 1] = hexDigits[tmp & 0xF];
        }
        return new String(str);
    }

    public static boolean filterIps(CacheRecord record, String[] excludeIps) {
        // A record is rejected when it is null or when its first IP fails isIpv4; with no excludes
        // it passes unchanged.
        if (record == null || record.isInvalid()) {
            return false;
        }

        if (excludeIps == null || excludeIps.length == 0) {
            return true;
        }

        List<String> list = new ArrayList<>();
        for (String ip : record.getIps()) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }

            boolean exclude = false;
            for (String eIp : excludeIps) {
                if (TextUtils.isEmpty(eIp)) {
                    continue;
                }

                // An exclude that starts with the first decoded prefix gets a second decoded
                // string prepended before use, and String.matches throws PatternSyntaxException if
                // the result is not a valid regex.
                if (eIp.startsWith(StringDecoder2.decode(new byte[]{}, 177))) {
                    eIp = StringDecoder2.decode(new byte[]{}, 181) + eIp;
                }

                if (eIp.equals(ip) || ip.matches(eIp)) {
                    exclude = true;
                    //这个 ip 需要过滤掉
                    break;
                }
            }

            if (!exclude) {
                //这个 ip 无需过滤掉
                list.add(ip);
            }
        }

        // If every IP is excluded, the record keeps its old IPs and false is returned; otherwise
        // the survivors replace them in their original order.
        if (list.isEmpty()) {
            return false;
        }

        String[] filteredIps = new String[list.size()];
        for (int i = 0, size = list.size(); i < size; i++) {
            filteredIps[i] = list.get(i);
        }
        record.setIps(filteredIps);
        return true;
    }

    public static boolean isHostNotExcluded(String host, String[] excludes) {
        // An empty host is treated as excluded, while a null exclude list excludes nothing; each
        // item is tried first as an exact match, then as a regex after prefixing like that in
        // filterIps.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (excludes == null) {
            return true;
        }

        for (String exclude : excludes) {
            if (TextUtils.isEmpty(exclude)) {
                continue;
            }

            if (exclude.equals(host)) {
                return false;
            }

            if (exclude.startsWith(StringDecoder2.decode(new byte[]{}, 176))) {
                exclude = StringDecoder2.decode(new byte[]{}, 140) + exclude;
            }

            if (host.matches(exclude)) {
                return false;
            }
        }

        return true;
    }


    public static String[] removeExcluded(String[] fullHostArray, String[] excludeHostArray) {
        if (fullHostArray != null && fullHostArray.length > 0) {
            if (excludeHostArray != null && excludeHostArray.length > 0) {
                List<String> asList = Arrays.asList(excludeHostArray);
                List<String> asResult = new ArrayList<>();
                Collections.addAll(asResult, fullHostArray);
                // removeAll drops every occurrence, so full {a, b, a, c} minus {a} gives {b, c};
                // with no excludes the input array itself is returned, and null or empty input
                // gives an empty array.
                asResult.removeAll(asList);
                return asResult.toArray(new String[asResult.size()]);
            }

            return fullHostArray;
        }

        return new String[0];
    }
}
