/*
 * Fetches the ad configuration for one block. The constructor builds an HttpRequest2 that carries
 * the block ID and the current orientation as properties. call runs that request through
 * HttpRequest, passes the parsed AdConfigResponse to the optional listener and returns it. A
 * DownloadException goes to the listener's onFailure and becomes a null result, so callers must
 * treat null as failure. Any other exception reaches the caller of call.
 */
package com.vivo.mobilead.request;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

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
        properties.put(StringDecoder.decryptString(new byte[]{}, 119), blockID);
        // Orientation is read once, when the task is built, so a task that runs later still sends
        // the orientation from when it was created.
        String orientation = String.valueOf(MiscUtil.getOrientation());
        properties.put(StringDecoder2.decode(new byte[]{}, 178), orientation);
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
