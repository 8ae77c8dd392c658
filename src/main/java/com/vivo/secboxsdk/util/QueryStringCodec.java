/*
 * Converts between a string map and a query string. buildQuery URL-encodes each key and value,
 * joins the pairs with decoded separators in the map's key order, then URL-encodes the whole
 * result once more. parseQuery takes the text after a decoded marker and splits it into an
 * insertion-ordered map. It returns null when a key repeats or parsing throws. parseQuery does no
 * URL decoding, so its output is not the input buildQuery was given.
 */
package com.vivo.secboxsdk.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryStringCodec {
    /**
     * Iteration follows map.keySet() order, so a LinkedHashMap keeps insertion order. Empty keys
     * and values are left unencoded, and a null value is appended by StringBuilder as the text
     * "null". An empty map yields an empty string.
     */
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        List linkedList = new ArrayList(map.keySet());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < linkedList.size(); i++) {
            String str = (String) linkedList.get(i);
            String str2 = map.get(str);
            if (!TextUtils.isEmpty(str)) {
                str = URLEncoder.encode(str, StringDecoder.decryptString(new byte[]{}, 58));
            }
            if (!TextUtils.isEmpty(str2)) {
                str2 = URLEncoder.encode(str2, StringDecoder.decryptString(new byte[]{}, 64));
            }
            // The last pair uses its own decoded separator and gets no trailing one, so nothing
            // dangles after the final value.
            if (i == linkedList.size() - 1) {
                stringBuilder.append(str);
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 183));
                stringBuilder.append(str2);
            } else {
                stringBuilder.append(str);
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 82));
                stringBuilder.append(str2);
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 112));
            }
        }
        // The joined text is encoded again as a whole, so any percent escapes produced above are
        // escaped a second time.
        return URLEncoder.encode(stringBuilder.toString(), StringDecoder.decryptString(new byte[]{}, 91));
    }

    /**
     * Returns an empty map for empty input or when no query part is found, and null when parsing
     * fails.
     */
    public static Map<String, String> parseQuery(String str) {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(str)) {
            return linkedHashMap;
        }
        String query = null;
        // Splits once with a limit of 2 and keeps only what follows the first match; later matches
        // stay inside the query text.
        if (str.contains(StringDecoder2.decode(new byte[]{}, 139))) {
            String[] split2 = str.split(StringDecoder.decryptString(new byte[]{}, 133), 2);
            if (split2 != null && 2 == split2.length) {
                query = split2[1];
            }
        }
        if (!TextUtils.isEmpty(query)) {
            Scanner scanner = null;
            try {
                // Each token is a key/value pair; duplicate keys are rejected
                scanner = new Scanner(query);
                scanner.useDelimiter(StringDecoder2.decode(new byte[]{}, 100));
                while (scanner.hasNext()) {
                    // A token without the decoded key/value separator becomes a key with an empty
                    // value.
                    String[] split3 = scanner.next().split(StringDecoder2.decode(new byte[]{}, 102), 2);
                    if (split3.length > 2) {
                        throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 157), -1000);
                    }
                    String str2 = split3[0];
                    String str3 = split3.length == 1 ? "" : split3[1];
                    if (linkedHashMap.containsKey(str2)) {
                        throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 69), -1000);
                    }
                    linkedHashMap.put(str2, str3);
                }
            } catch (Exception e) {
                // Any failure, including the duplicate-key exception, throws away the partial map
                // so the method returns null. The finally block closes the scanner either way.
                SecLog.error(StringDecoder.decryptString(new byte[]{}, 108), new StringBuilder(StringDecoder2.decode(new byte[]{}, 202)).append(e.getMessage()).toString());
                linkedHashMap = null;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return linkedHashMap;
    }
}
