/*
 * Serves a real-name call by asking the ISdkClient for real-name info, using the call's context as
 * the Activity. It then reports the outcome to the call's callback as a map of strings.
 */
package com.vivo.unionsdk.call.handler;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameCallHandler implements CallHandler {
    @Override
    public void handle(final ISdkClient client, final SdkCall call) {
        // The cast assumes the call was built with an Activity context; any other context throws
        // ClassCastException here.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                // On failure, only one entry is sent: "true" under a decoded key.
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decryptString(new byte[] {},
                        48), String.valueOf(true));
                call.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean real, int code) {
                // Success sends three entries as text via String.valueOf: a "true" flag, the real
                // flag and the numeric code.
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder2.decode(new byte[] {},
                        168), String.valueOf(true));
                map.put(StringDecoder2.decode(new byte[] {},
                        87), String.valueOf(real));
                map.put(StringDecoder.decryptString(new byte[] {},
                        145), String.valueOf(code));
                call.getCallback().onSdkResult(map);
            }
        });
    }
}
