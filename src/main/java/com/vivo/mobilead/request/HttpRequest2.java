/*
 * Builds the URL and parameter map for a request and turns the response body into a parsed object.
 * The constructor adds device info to the parameter map and calls setCancelled(true), which makes
 * getUrl take its encrypting or signing branch. getUrl builds the URL once, caches it and may
 * change params, which getHeaders returns directly, so the headers depend on whether getUrl has
 * already run. parseResponse decodes the body with a charset taken from the response headers,
 * converts it to JSON and hands it to the optional ResponseParser.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.CryptoUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest2 extends BaseRequest {

    /**
     * Shared by getUrl and getHeaders; a null map from the caller is replaced with an empty one so
     * both can write to it.
     */
    public HashMap<String, String> params;
    private ResponseParser parser;

    /**
     * Holds the built URL; while it is empty, getUrl rebuilds it on each call.
     */
    private String cachedResult;

    public HttpRequest2(int requestType, String url, HashMap<String, String> map, DownloadListener2 listener, ResponseParser parser) {
        super(requestType, url, listener);
        this.params = map;
        this.parser = parser;
        setCancelled(true);
        if (null == params) {
            params = new HashMap<>();
        }
        // 添加默认参数
        RequestParams.putDeviceInfo(params);
    }

    @Override
    public Object parseResponse(NetworkResponse networkResponse) throws DownloadException {
        String result = "";
        try {
            byte[] data = new byte[0];
            try {
                // A read failure is printed and leaves data as an empty array, so the body decodes
                // to an empty string.
                data = AdTextUtil.readAllBytes(networkResponse.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = new String(data, AdTextUtil.parseLocation(networkResponse.headers, StringDecoder.decryptString(new byte[]{}, 95)));
            String asci;
            JSONObject data1;
            // Malformed JSON maps to error code 402120; any other failure in passThrough or
            // parsing maps to 402121.
            try {
                asci = AdTextUtil.passThrough(result);
                data1 = new JSONObject(asci);
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 216) + asci);
            } catch (JSONException e) {
                LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decryptString(new byte[]{}, 53), e);
                throw new DownloadException(402120, StringDecoder.decryptString(new byte[]{}, 125));
            } catch (Exception e) {
                LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 85), e);
                throw new DownloadException(402121, StringDecoder.decryptString(new byte[]{}, 81));
            }
            // Without a parser the JSON is still checked, but null is returned.
            if (null != parser) {
                return parser.parse(data1);
            }
            return null;
        } catch (JSONException e) {
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decryptString(new byte[]{}, 215), e);
        } catch (UnsupportedEncodingException e) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 96), StringDecoder.decryptString(new byte[]{}, 34), e);
        }
        throw new DownloadException(402121, StringDecoder2.decode(new byte[]{}, 235));
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(cachedResult)) {
            boolean canDownload = true;
            CryptoUtil cryption = CryptoUtil.getInstance();
            String url = super.getUrl();
            // Type 1 puts the parameters into the URL string itself; when isCancelled is true that
            // string is encrypted with the CryptoUtil key.
            if (getType() == 1) {
                String awk = RequestParams.replacePlaceholders(url, params);
                // 对敏感字段加密
                String identityString = "";
                if (isCancelled()) {
                    try {
                        identityString = cryption.encrypt(awk, cryption.getKey());
                    } catch (Throwable throwable) {
                        LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder.decryptString(new byte[]{}, 76) + throwable.getMessage());
                        canDownload = false;
                    }
                }
                if (isCancelled() && canDownload) {
                    String result = AdTextUtil.buildAndRequest(awk, false, identityString, false);
                    cachedResult = AdTextUtil.appendQueryParam(identityString, StringDecoder.decryptString(new byte[]{}, 56), result);
                } else {
                    String result = AdTextUtil.buildAndRequest(awk, true, "", false);
                    cachedResult = AdTextUtil.appendQueryParam(awk, StringDecoder.decryptString(new byte[]{}, 60), result);
                }
                LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 203) + cachedResult);
            } else {
                // Other types keep the base URL; when isCancelled is true, the parameters filtered
                // by getEmptyKeys are signed with the key and the signed values are merged into
                // params.
                cachedResult = url;
                if (isCancelled()) {
                    try {
                        byte[] bytes = cryption.getKey();
                        Map<String, String> paramMaps = RequestParams.filterKeys(params, RequestParams.getEmptyKeys());
                        Map<String, String> realParams = cryption.signParams(paramMaps, bytes);
                        if (null != realParams && realParams.size() > 0) {
                            params.putAll(realParams);
                        }
                    } catch (Throwable throwable) {
                        // The three values read from params go with the error report; the request
                        // carries on with unsigned parameters and canDownload false.
                        String firstValue = "", secondValue = "", thirdValue = "";
                        if (null != params) {
                            firstValue = params.get(StringDecoder2.decode(new byte[]{}, 229));
                            secondValue = params.get(StringDecoder2.decode(new byte[]{}, 1));
                            thirdValue = params.get(StringDecoder2.decode(new byte[]{}, 66));
                        }
                        // 当前是加密的请求,加密失败上报
                        ReportManager.getInstance().reportError(throwable, true, firstValue, secondValue, thirdValue);
                        LogUtils.logWarning(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 226) + throwable.getMessage());
                        canDownload = false;
                    }
                }
                // fetchInto gets the URL and the full map before the keys are removed below, so it
                // still sees them.
                AdTextUtil.fetchInto(cachedResult, params);
                // After a successful signing, the keys from getEmptyKeys are removed, so
                // getHeaders no longer carries them.
                if (isCancelled() && canDownload) {
                    String[] keys = RequestParams.getEmptyKeys();
                    for (String key : keys) {
                        params.remove(key);
                    }
                }
            }
            // setFinished receives false whenever encryption or signing failed.
            setFinished(canDownload);
        }
        return cachedResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the field itself rather than a copy, so changes made by getUrl show up here.
        return params;
    }
}
