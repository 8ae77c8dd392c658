/*
 * Starts a real-name query from an Activity by issuing an SdkCall under a decoded call name. An
 * SdkCallback translates the returned string map back into VivoRealNameInfoCallback calls.
 */
package com.vivo.unionsdk.client2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {

    public static void query(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback realCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> params) {
                // The success flag is read with false passed as the default to stringToBoolean; a
                // false result routes to onGetRealNameInfoFailed.
                boolean callbackSucc = Helpers.stringToBoolean(params.get(StringDecoder2.decode(
                        new byte[] {},
                        50)), false);
                if (callbackSucc) {
                    boolean real = Helpers.stringToBoolean(params.get(
                            StringDecoder.decryptString(new byte[] {},
                                    209)), false);
                    // authCode uses 0 as the default given to stringToInt.
                    int authCode = Helpers.stringToInt(params.get(
                            StringDecoder2.decode(new byte[] {},
                                    20)), 0);
                    callback.onGetRealNameInfoSucc(real, authCode);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // call() only dispatches; the result arrives later through realCallback, not as a return
        // value.
        SdkCall.newCall(StringDecoder.decryptString(new byte[] {},
                43)).withContext(activity).setCallback(realCallback).call();
    }
}
