/*
 * Sends one request described by a RequestConfig on the dispatcher. It pulls the body from the
 * config's params provider and the app id from its app-id provider, stores both back in the
 * config, and builds a Request from the app id and the option's media id and version. It then
 * posts the body through HttpClient, and the config's response callback handles the reply.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider.RequestConfig;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.Request;
import com.vivo.mobilead.antifraud.thread.DispatchTask;

public final class ReportTask extends DispatchTask {
    private RequestConfig config;

    public ReportTask(RequestConfig requestConfig, boolean z, int i, boolean z2, long j, boolean z3) {
        // Only the first boolean and the int reach the base class, while the other three arguments
        // are replaced by false, 0L and false.
        super(z, i, false, 0L, false);
        config = requestConfig;
    }

    @Override
    public final void run() {
        try {
            // A null provider leaves the previously stored value in place for this send.
            if (RequestConfig.getParamsProvider(config) != null) {
                RequestConfig.setResultDeviceId(config, RequestConfig.getParamsProvider(config).getRequestParams());
            }
            if (RequestConfig.getAppIdProvider(config) != null) {
                RequestConfig.setPendingDeviceId(config, RequestConfig.getAppIdProvider(config).getAppId());
            }
            Request response = Request.create(RequestConfig.getPendingDeviceId(config), VivoAntiFraud.option.getMediaId(), VivoAntiFraud.option.getVersion());
            // Set when the body contains a decoded marker, and passed on to send. A null body
            // throws here and ends the task.
            boolean z = RequestConfig.getResultDeviceId(config).contains(StringDecoder.decryptString(new byte[0], 177));

            // The body is encoded with a decoded charset name. An unknown name throws, the catch
            // ends the task silently, and no callback runs.
            new HttpClient().setRequest(response).send(
                    RequestConfig.getResultDeviceId(config).getBytes(StringDecoder2.decode(new byte[]{}, 68)),
                    z, null, config.responseCallback);
        } catch (Exception ignored) {
        }
    }
}
