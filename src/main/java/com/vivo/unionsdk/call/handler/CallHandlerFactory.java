/*
 * Maps an SdkCall's call name to its handler: a RealNameCallHandler for the one recognised name,
 * otherwise an UnknownCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import app.strings.StringDecoder;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {
    public static CallHandler create(SdkCall call) {
        // precomputed hashCode() of the call name checked below
        final int CALL_CODE_REALAUTH = 444983309;
        String callcode = call.getCall();
        switch (callcode.hashCode()) {
            case CALL_CODE_REALAUTH:
                // The equality check rules out other names that share the hash; on a mismatch,
                // control falls through to default.
                if (callcode.equals(StringDecoder.decryptString(new byte[] {}, 49))) {
                    return new RealNameCallHandler();
                }
            default:
                return new UnknownCallHandler();
        }
    }
}
