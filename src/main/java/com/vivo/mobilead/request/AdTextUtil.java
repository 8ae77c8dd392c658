/*
 * Static helpers for preparing ad requests. parseQuery turns a URL or parameter string into a
 * name/value map. requestUrl and buildAndRequest pass such a map, and fetchInto passes a caller's
 * map, with the URL to SignHelper.sign; the signature is then appended to the URL, returned, or
 * stored in that map. replaceMacros fills URL placeholders from touch, size and timing values. The
 * remaining helpers reshape headers and maps, encode strings and move stream bytes in fixed-size
 * chunks. No state is kept between calls, and many helpers catch their own errors and fall back to
 * the input or an empty result.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdSizeConfig;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AdTextUtil extends BaseHttpUtil {
	
	/**
	 * 保存http头信息到Map中,同一个键只取第一个值
	 */
	public static Map<String,String> toSingleValueMap(Map<String, List<String>> headers){
		// A null or empty headers map yields an empty result. Entries with a null key are skipped.
		// Any other key's list must hold at least one element, since only get(0) is read and later
		// values are dropped.
		Map<String, String> h = new HashMap<String, String>();
        if(headers != null && headers.size() != 0){
	        Set<Entry<String, List<String>>> entrys = headers.entrySet();
	        for (Entry<String, List<String>> entry : entrys) {
	        	if(entry.getKey() != null){
		        	h.put(entry.getKey(), entry.getValue().get(0));
	        	}
			}
        }
        return h;
	}

    /**
     * Encodes the bytes in the platform default charset as Base64 without line breaks, then builds
     * text with the charset named by the decoded string. On any exception, a null param included,
     * the error is logged and the input comes back unchanged.
     */
    public static String base64Encode(String param) {
        String ret = param;
        try {
            byte[] b = Base64.encode(param.getBytes(), Base64.NO_WRAP);
            ret = new String(b, StringDecoder2.decode(new byte[]{}, 28));
        } catch (Exception e) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decryptString(new byte[]{}, 212) , e);
        }
        return ret;
    }

    /**
     * Any failure, such as an unsupported charset name or a null param, is logged and the original
     * value is returned; appendQueryParam and replaceMacros then insert that value as is.
     */
    public static String urlEncode(String param) {
        String ret = param;
        try {
            ret = URLEncoder.encode(param, StringDecoder.decryptString(new byte[]{}, 38));
        } catch (Exception e) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 83),
                    StringDecoder2.decode(new byte[]{}, 39),
                    e);
        }
        return ret;
    }

	/** 广告请求添加签名
	 */
	public static String requestUrl(String url) {
		// The URL's own parameters are parsed with URL-decoding before signing, and
		// appendQueryParam URL-encodes the signature it adds. If signing or appending throws, the
		// unsigned URL is returned.
		HashMap<String, String> queryParams = parseQuery(url, true);
		String sign = "";
		try {
			sign = SignHelper.sign( StringDecoder.decryptString(new byte[]{}, 213), url, queryParams);
			LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 143) + sign);
			url = appendQueryParam(url, StringDecoder.decryptString(new byte[]{}, 99), sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * Precondition: header is not null. Segment 0 of the header value is ignored. Each later
	 * segment is trimmed and split again, and the first that gives exactly two parts with a
	 * matching name supplies the result. Otherwise defaultRetValue is returned. String.split
	 * treats both separators as regular expressions.
	 */
	public static String parseLocation(Map<String,String> header,String defaultRetValue){
		String ret =defaultRetValue;
        String location = header.get(StringDecoder2.decode(new byte[]{}, 231));
        if (location != null) {
            String[] sp = location.split(StringDecoder2.decode(new byte[]{}, 113));
            for (int i = 1; i < sp.length; i++) {
                String item = sp[i].trim();
                String[] entry = item.split(StringDecoder.decryptString(new byte[]{}, 100));
                if (entry.length == 2 && entry[0].equals(StringDecoder.decryptString(new byte[]{}, 69))) {
                	ret = entry[1];
                    break;
                }
            }
        }
        return ret;
	}

    /**
     * Returns everything read up to end of stream, and a zero-length array for an empty stream.
     * The input is not closed here, so the caller keeps ownership, and read errors reach the
     * caller.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = in.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            bos.flush();
        }

        byte[] result = bos.toByteArray();
        if (result != null) {
            return result;
        } else {
            return new byte[0];
        }
    }


    /**
     * Passing null key managers, trust managers and random source makes init use the platform
     * defaults. Failures are printed or ignored, and the connection keeps its previous factory.
     */
    public static void applySslSocketFactory(HttpsURLConnection urlConn) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decryptString(new byte[]{}, 194));
            sslContext.init(null, null, null);
            urlConn.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * The finally block flushes and closes output even when a read or write fails, so output is
     * unusable afterwards, while input stays open. Flush errors are swallowed; read and write
     * errors still propagate.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = input.read(buffer, 0, 1024)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            if (output != null) {
                try {
                    output.flush();
                } catch (Exception e) {
                }
                FileUtil.closeStream(output);
            }
        }
    }

    public static String buildAndRequest(String url, boolean decode, String parameters, boolean paramsDecode) {
        // putAll lets a name in parameters override the same name from the URL. For example, URL
        // value 1 and parameter value 2 for one name sign with 2. Only the signature is returned,
        // or an empty string if signing fails.
        HashMap<String, String> queryParams = parseQuery(url, decode);
        HashMap<String, String> otherParams = parseQuery(parameters, paramsDecode);
        String sign = "";
        try {
            if (queryParams != null && otherParams != null) {
                queryParams.putAll(otherParams);
            }
            sign = SignHelper.sign(StringDecoder.decryptString(new byte[]{}, 8), url, queryParams);
            LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 156) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * The signature is written back into the caller's map under a decoded name. Because the put
     * comes after signing, a failed sign leaves the map untouched.
     */
    public static void fetchInto(String url, Map<String, String> map) {
        String signature = "";
        try {
            signature = SignHelper.sign(StringDecoder.decryptString(new byte[]{}, 96), url, map);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 253) + signature);
            map.put(StringDecoder2.decode(new byte[]{}, 215), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between two joining strings by whether url already contains a decoded marker. Only
     * the value is URL-encoded, so the key must already be URL-safe; a null url throws.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (url.contains(StringDecoder.decryptString(new byte[]{}, 219))) {
            return url + StringDecoder.decryptString(new byte[]{}, 199) + key + StringDecoder2.decode(new byte[]{}, 227) + urlEncode(value);
        } else {
            return url + StringDecoder.decryptString(new byte[]{}, 88) + key + StringDecoder2.decode(new byte[]{}, 244) + urlEncode(value);
        }
    }

    /**
     * 将参数字符串解析后放入map，实参urlDecoder决定是否使用URLDecoder.decode()解码value。
     *
     * @return 解析出的键值对，解码失败时保留原始value。
     */
    public static HashMap<String, String> parseQuery(String url, boolean urlDecoder) {
        // A new mutable map is always returned; null or empty input leaves it empty.
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }

        // Only the piece at index 1 of the split is kept, and anything after a second match is
        // dropped. If no second piece exists, url becomes empty and an empty map results.
        if (url.contains(StringDecoder.decryptString(new byte[]{}, 248))) {
            try {
                String[] tmp = url.split(StringDecoder.decryptString(new byte[]{}, 137));
                url = tmp[1];
            } catch (Exception e) {
                e.printStackTrace();
                url = "";
            }
        }
        // Input lacking this decoded string counts as having no parameters, so even a lone
        // name/value piece without it is not parsed.
        if (TextUtils.isEmpty(url) || !url.contains(StringDecoder.decryptString(new byte[]{}, 162))) {
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 154));
            return map;
        }

        // A later duplicate name overwrites an earlier one, and any parts of a piece beyond index
        // 1 are dropped.
        String[] items = url.split(StringDecoder2.decode(new byte[]{}, 83));
        for (String itemStr : items) {
            String[] item = itemStr.split(StringDecoder2.decode(new byte[]{}, 52));
            if (item.length > 1) {
                if (TextUtils.isEmpty(item[1])) {
                    item[1] = "";
                }
                String itemValue = item[1];
                //URLDecoder.decode会进行urlEncode的逆操作，导致原先转义过的字符又重新变成原字符
                if (urlDecoder){
                    try {
                        itemValue = URLDecoder.decode(itemValue, StringDecoder2.decode(new byte[]{}, 229));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                map.put(item[0], itemValue);
            } else {
                // A piece without a value maps its name to an empty string. A piece made only of
                // separator matches splits to an empty array and is skipped.
                if (item.length == 1) {
                    map.put(item[0], "");
                }
            }
        }
        return map;
    }

    // 将url中的占位符替换为对应的值
    public static String replaceMacros(
            String url,
            long currentTimeMillis,
            int adCount,
            float touchX,
            float touchY,
            float realX,
            float realY,
            float realWidth,
            float realHeight,
            float markPosition,
            float extraValue,
            AdSizeConfig adSizeConfig,
            int buttonStatus,
            String downX,
            String downY,
            String downTime,
            String touchTime,
            String markLocation) {
        // Steps run in order on the growing result, and String.replace swaps every occurrence of
        // its target. Each step tests for one decoded string and replaces another. A null url
        // throws.
        String returnUrl = url;
        // These five values are inserted, URL-encoded, only when buttonStatus is exactly 2; for
        // other statuses their placeholders stay.
        if (buttonStatus == 2) {
            if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 97))) {
                String buttonStatusStr = urlEncode(String.valueOf(buttonStatus));
                returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 47), buttonStatusStr);
            }
            if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 133))) {
                String buttonStatusStr = urlEncode(downX);
                returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 164), buttonStatusStr);
            }
            if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 162))) {
                String buttonStatusStr = urlEncode(downY);
                returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 20), buttonStatusStr);
            }
            if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 16))) {
                String buttonStatusStr = urlEncode(downTime);
                returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 127), buttonStatusStr);
            }
            if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 210))) {
                String buttonStatusStr = urlEncode(touchTime);
                returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 238), buttonStatusStr);
            }
        }
        // The timestamp and ad count are URL-encoded, while the floats below go in unencoded
        // through String.valueOf. For example, 12.5f becomes 12.5 and 100f becomes 100.0.
        if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 150))) {
            String tsStr = urlEncode(String.valueOf(currentTimeMillis));
            returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 76), tsStr);
        }
        if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 32))) {
            String adCountStr = urlEncode(String.valueOf(adCount));
            returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 84), adCountStr);
        }
        if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 166))) {
            String realXStr = String.valueOf(realX);
            returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 15), realXStr);
        }
        if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 37))) {
            String realYStr = String.valueOf(realY);
            returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 72), realYStr);
        }
        if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 53))) {
            String touchXStr = String.valueOf(touchX);
            returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 7), touchXStr);
        }
        if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 34))) {
            String touchYStr = String.valueOf(touchY);
            returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 183), touchYStr);
        }
        if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 124))) {
            String realWidthStr = String.valueOf(realWidth);
            returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 210), realWidthStr);
        }
        if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 230))) {
            String realHeightStr = String.valueOf(realHeight);
            returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 75), realHeightStr);
        }
        if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 202))) {
            String mark_position = String.valueOf(markPosition);
            returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 46), mark_position);
        }
        if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 54))) {
            String extraValueStr = String.valueOf(extraValue);
            returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 20), extraValueStr);
        }
        // Without a config, only the availability placeholder is filled, with false, and the size
        // placeholders remain.
        if (adSizeConfig != null) {
            if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 6))) {
                String isHasAvaliableReplace = Boolean.toString(adSizeConfig.isAvailable());
                returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 112), isHasAvaliableReplace);
            }
            if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 217))) {
                String minHeightTag = String.valueOf(adSizeConfig.getMinHeight());
                returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 109), minHeightTag);
            }
            if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 56))) {
                String minWidthTag = String.valueOf(adSizeConfig.getMinWidth());
                returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 42), minWidthTag);
            }
            if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 134))) {
                String realheight_tag = String.valueOf(adSizeConfig.getRealHeight());
                returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 188), realheight_tag);
            }
            if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 194))) {
                String realwidth_tag = String.valueOf(adSizeConfig.getRealWidth());
                returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 21), realwidth_tag);
            }
        } else {
            if (returnUrl.contains(StringDecoder2.decode(new byte[]{}, 138))) {
                String isHasAvaliableReplace = Boolean.toString(false);
                returnUrl = returnUrl.replace(StringDecoder.decryptString(new byte[]{}, 123), isHasAvaliableReplace);
            }
        }
        // markLocation is inserted without URL-encoding, and only when non-empty.
        if (returnUrl.contains(StringDecoder.decryptString(new byte[]{}, 122)) && (!TextUtils.isEmpty(markLocation))) {
            String markLocationStr = markLocation;
            returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 98), markLocationStr);
        }
        return returnUrl;
    }

    /**
     * A null or empty map yields an empty string rather than an empty JSON object. Entries with an
     * empty key or value are skipped, so a=1 with an empty b gives an object holding only a. Key
     * order follows HashMap iteration.
     */
    public static String toJson(HashMap<String,String> map){
        String json = "";
        JSONObject jsonObject = new JSONObject();
        if(map != null && map.size() != 0){
            try{
                Set<Map.Entry<String,String>> r = map.entrySet();
                for(Map.Entry<String,String> e : r){
                    String key = e.getKey();
                    String value = e.getValue();
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                        try {
                            jsonObject.put(key, value);
                        } catch (Exception ex){
                            ex.printStackTrace();
                            // One failed put discards the whole result.
                            return "";
                        }
                    }
                }
            }catch (Exception ex){
            }
            json = jsonObject.toString();
        }
        return json;
    }

    // 原样返回传入的字符串
    public static String passThrough(String param) {
        return param;
    }
}
