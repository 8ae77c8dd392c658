/*
 * Builds one ad-list request when the task is created and runs it when the task is called as a
 * Callable. The constructor collects request parameters into a map. These come from the caller's
 * arguments, any report parameters, one field that depends on the ad type, and the screen,
 * user-agent and identifier values read at that moment. It wraps the map in an HttpRequest2 whose
 * AdListParser matches the ad type. call() runs that request through an HttpRequest, passes the
 * parsed list or the failure code to the AdCallback, and returns the list, or null on a
 * DownloadException. Device state is therefore captured at construction, not when call() runs.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.identity.IdProvider;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.ScreenInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.manager.ScreenManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.response.AdListParser;
import com.vivo.mobilead.util.DeviceInfoManager;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DeviceInfoManager2;
import com.vivo.mobilead.util.MiscUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 广告数据请求Task
 */
public class AdListTask implements Callable<List<AdInfo>> {
    /**
     * Receives the outcome in call(); may be null, in which case the list is only returned.
     */
    private AdCallback listener;
    private String requestKey;
    private String token;
    private HttpRequest2 httpRequest;
    private String channel;

    public AdListTask(String token, String materialToken, final int adType, int reqNum, final int requestSource, final int reqWidth,
                      final int orientation, final String sdkVersion, final Map<String, String> reportParams,
                      final HashMap<String, String> pkgNameMd5Map, AdCallback listener, int videoModle,
                      int appListType, String sourceAppend, String positionId, int appListVideoPlayIcon, int isRewardList) {

        this.listener = listener;
        // The sdkVersion argument is kept as the request key and passed to HttpRequest in call().
        this.requestKey = sdkVersion;
        this.token = token;
        // The name MiscUtil derives from adType becomes the channel given to HttpRequest.
        String typeName = MiscUtil.getTypeName(adType);
        this.channel = typeName;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 3), token);
        params.put(StringDecoder2.decode(new byte[]{}, 60), sourceAppend);
        // Report parameters are copied after the token and source entries, so a report key equal
        // to either of those keys replaces that value.
        if (reportParams != null) {
            params.putAll(reportParams);
        }

        // -1 means no app-list type, so that parameter is omitted.
        if (appListType != -1) {
            params.put(StringDecoder.decryptString(new byte[]{}, 213), String.valueOf(appListType));
        }
        if (!TextUtils.isEmpty(positionId)) {
            params.put(StringDecoder.decryptString(new byte[]{}, 114), positionId);
        }
        // Zero omits the play-icon parameter.
        if (appListVideoPlayIcon != 0) {
            params.put(StringDecoder.decryptString(new byte[]{}, 203), String.valueOf(appListVideoPlayIcon));

        }
        params.put(StringDecoder.decryptString(new byte[]{}, 49), String.valueOf(isRewardList));
        // A null or empty material token becomes "" so its entry below never holds null.
        if (TextUtils.isEmpty(materialToken)) {
            materialToken = "";
        }
        // Exactly one type-specific entry is added. Type 2 adds a config int (default 1) and a
        // fixed value, 4 adds the requested count, 5 adds the video mode, and any other type adds
        // the current orientation from MiscUtil. For example, adType 4 with reqNum 3 adds "3".
        switch (adType) {
            case 2:
                params.put(StringDecoder2.decode(new byte[]{}, 249), String.valueOf(AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 238), 1)));
                params.put(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decryptString(new byte[]{}, 73));
                break;
            case 4:
                params.put(StringDecoder.decryptString(new byte[]{}, 182), String.valueOf(reqNum));
                break;
            case 5:
                params.put(StringDecoder2.decode(new byte[]{}, 255), String.valueOf(videoModle));
                break;
            default:
                int orient = MiscUtil.getOrientation();
                params.put(StringDecoder2.decode(new byte[]{}, 68), String.valueOf(orient));
                break;
        }
        params.put(StringDecoder2.decode(new byte[]{}, 51), String.valueOf(requestSource));
        params.put(StringDecoder2.decode(new byte[]{}, 188), materialToken);
        // The package-name map is sent as Base64 of its JSON, and is skipped when the JSON comes
        // back empty.
        String toJson = AdTextUtil.toJson(pkgNameMd5Map);
        if (!TextUtils.isEmpty(toJson)) {
            String base64Encode = AdTextUtil.base64Encode(toJson);
            params.put(StringDecoder2.decode(new byte[]{}, 171), base64Encode);
        }
        String ua = DeviceInfoManager.getInstance().getTypeTwelveInfo();
        params.put(StringDecoder2.decode(new byte[]{}, 222), ua);
        // The oaid is added only when the device check and the app-list permission check both
        // pass.
        if (SystemUtils.isVivoPhone()) {
            if (DeviceInfoManager.getInstance().isApplistAllowed()) {
                String oaId = DeviceInfoManager2.getInstance().getOaid();
                params.put(StringDecoder.decryptString(new byte[]{}, 108), oaId);
            }
        }

        // Without a context, neither screen size nor the device identity is sent.
        Context context = AdContextManager.getInstance().getContext();
        if (context != null) {
            ScreenInfo screenInfo = ScreenManager.getInstance().getScreenInfo(context);
            if (screenInfo != null) {
                int widthPixels = screenInfo.getWidth();
                int heightPixels = screenInfo.getHeight();
                params.put(StringDecoder.decryptString(new byte[]{}, 167), String.valueOf(widthPixels));
                params.put(StringDecoder2.decode(new byte[]{}, 229), String.valueOf(heightPixels));
            }
            if (SystemUtils.isVivoPhone()) {
                String identity = IdProvider.getId(context, null);
                params.put(StringDecoder.decryptString(new byte[]{}, 87), identity);
            }
        }
        // Request width is sent only for the combination requestSource 2 and adType 5.
        if (2 == requestSource && 5 == adType) {
            params.put(StringDecoder.decryptString(new byte[]{}, 186), String.valueOf(reqWidth));
        }
        params.put(StringDecoder2.decode(new byte[]{}, 111), String.valueOf(orientation));
        // AdListParser gets the same adType and video mode, so the request yields the List<AdInfo>
        // that call() casts to.
        httpRequest = new HttpRequest2(2, ApiUrls.adListUrl, params, null, new AdListParser(adType, videoModle));
    }

    @Override
    public List<AdInfo> call() throws Exception {
        // Adds the channel, host package name, request key and token to the prebuilt request.
        final HttpRequest request = new HttpRequest(httpRequest, true, channel, DeviceUtils.getPackageName(), requestKey, token);
        try {
            List<AdInfo> adList = (List<AdInfo>) request.doRequest();
            if (listener != null) {
                listener.onSuccess(adList);
            }
            return adList;
        } catch (DownloadException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMessage());
            }
            return null;
        }
    }
}
