/*
 * Produces a signature token from the values of a parameter map; the keys play no part.
 * buildSignedParams rejects a null map, collectDecodedValues URL-decodes each value, and
 * joinSortedValues sorts the values so HashMap order has no effect. signAndEncode then joins the
 * values with a decoded separator, removes four-byte UTF-8 sequences via stripFourByteChars,
 * reduces the text to a long with Wave.waveStringNet, and URL-encodes that number behind a decoded
 * prefix. A null map or context, or any Throwable inside signAndEncode, gives an empty string.
 */
package com.vivo.unionsdk.cookie;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlParamSigner {

    /**
     * A null map is logged with a fresh Throwable so a stack trace is recorded. An empty map also
     * ends as an empty string, because joinSortedValues skips empty lists.
     */
    public static String buildSignedParams(Context appContext,  HashMap<String, String> params) {
        if (params == null){
            LOG.e(StringDecoder.decryptString(new byte[]{}, 222),
                    StringDecoder2.decode(new byte[]{}, 153),new Throwable());
            return "";
        }else {
            ArrayList<String> values = collectDecodedValues(params, true);
            return joinSortedValues(appContext, values);
        }
    }

    /**
     * With shouldDecode true, each value is URL-decoded using a decoded charset name. If that
     * charset is unsupported, the stack trace is printed and the raw value is kept. A malformed
     * percent sequence makes URLDecoder throw IllegalArgumentException, which is not caught here.
     */
    private static ArrayList<String> collectDecodedValues(HashMap<String, String> params, boolean shouldDecode) {
        ArrayList<String> result = new ArrayList<>();
        if (params == null || params.isEmpty()) {
            return result;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String val = entry.getValue();
            // Null values become empty strings, so they still take a slot in the sorted list and
            // still add one separator each.
            if (val == null) {
                val = "";
            }
            if (shouldDecode) {
                try {
                    val = URLDecoder.decode(val, StringDecoder.decryptString(new byte[]{}, 36));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            result.add(val);
        }
        return result;
    }

    private static String joinSortedValues(Context appContext, ArrayList<String> values) {
        String result = "";
        if (values != null && values.size() > 0) {
            // Natural String order makes the result independent of map iteration order; for
            // example, values b, a, c are always signed as a, b, c.
            Collections.sort(values);
            String[] valArray = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                valArray[i] = values.get(i);
            }
            // The cast hands the array over as the varargs array itself rather than as a single
            // element.
            result = signAndEncode(appContext, (Object[]) valArray);
        }
        return result;
    }

    private static String signAndEncode(Context ctx, Object... vals) {
        if (ctx == null || vals == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 31),
                    StringDecoder.decryptString(new byte[]{}, 142));
            return "";
        }
        try {
            StringBuffer sb = new StringBuffer();
            if (vals != null) {
                for (Object v : vals) {
                    if (v == null) {
                        v = "";
                    }
                    // The separator goes before every value, including the first, so three values
                    // produce three separators.
                    sb.append(StringDecoder2.decode(new byte[]{}, 240));
                    sb.append(v.toString());
                }
            }

            String input = sb.toString();
            String filtered = stripFourByteChars(input);
            // The filtered text becomes a long, and the URL-encoded prefixed number is the return
            // value.
            long signVal = Wave.waveStringNet(filtered);
            String base = StringDecoder2.decode(new byte[]{}, 93) + signVal;
            return URLEncoder.encode(base, StringDecoder.decryptString(new byte[]{}, 207));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Turns the text into bytes using a decoded charset name, drops four-byte sequences, and
     * rebuilds a String from the remaining bytes using another decoded charset name.
     */
    private static String stripFourByteChars(String input) {
        try {
            List<Byte> filtered = new ArrayList<>();
            byte[] raw = input.getBytes(StringDecoder.decryptString(new byte[]{}, 211));
            int total = raw.length;
            int idx = 0;
            while (idx < total) {
                byte cur = raw[idx];
                // A lead byte with 11110 as its top five bits (0xF0 to 0xF7) is skipped together
                // with the next three bytes. For example, F0 9F 98 80 41 keeps only 41. A lead
                // byte with fewer than four bytes left is kept.
                if ((cur & 0xF8) == 0xF0 && (total - idx) >= 4) {
                    idx += 4;
                    continue;
                }
                filtered.add(cur);
                idx++;
            }
            byte[] out = new byte[filtered.size()];
            for (int i = 0; i < filtered.size(); i++) {
                out[i] = filtered.get(i);
            }
            return new String(out, StringDecoder2.decode(new byte[]{}, 180));
        } catch (Exception err) {
            String msg = err.getMessage();
            LOG.e(StringDecoder2.decode(new byte[]{}, 64), msg,err);
        }
        return "";
    }
}
