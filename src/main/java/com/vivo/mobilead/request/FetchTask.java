package com.vivo.mobilead.request;

import OOo0O.OOo0O.OOo0O.O0oOOOO.O0oOOOO.O0oOOOO_2;
import OOo0O.OOo0O.OOo0O.O0oOOOO.O0oOOOO.OOo0O_2;

import com.vivo.mobilead.model.AdConfigResponse;
import com.vivo.mobilead.model.AdUrls;
import com.vivo.mobilead.response.SingleAdParser;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.MiscUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class FetchTask implements Callable<AdConfigResponse> {

    private ResultListener listener;
    private HttpRequest2 request;

    public FetchTask(String blockID, ResultListener listener) {
        this.listener = listener;
        HashMap<String, String> properties = new HashMap<>();
        properties.put(O0oOOOO_2.O0oOOOO(new byte[]{}, 119), blockID);
        String orientation = String.valueOf(MiscUtil.getOrientation());
        properties.put(OOo0O_2.O0oOOOO(new byte[]{}, 178), orientation);
        this.request = new HttpRequest2(2, AdUrls.AD_CONFIG_URL, properties, null, new SingleAdParser());
    }

    @Override
    public AdConfigResponse call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request, true, "", DeviceUtils.getPackageName(), "", "");
        try {
            AdConfigResponse adConfigResponse = (AdConfigResponse)httpRequest.doRequest();
            if (listener != null) {
                listener.onSuccess(adConfigResponse);
            }
            return adConfigResponse;
        } catch (DownloadException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMessage());
            }
            return null;
        }
    }
}
