/*
 * Handles call names with no matching handler by logging an error that appends the call name to a
 * decoded message; the call's callback is not invoked.
 */
package com.vivo.unionsdk.call.handler;

import app.strings.StringDecoder2;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class UnknownCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, SdkCall call) {
        String msg = StringDecoder2.decode(new byte[] {},
                189) + call.getCall();
        LOG.e(StringDecoder2.decode(new byte[] {},
                129), msg);
    }
}
