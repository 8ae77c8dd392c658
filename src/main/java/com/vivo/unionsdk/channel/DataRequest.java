/*
 * Asks the server whether the channel feature is enabled for an app id and package, and reduces
 * the reply to an int status for a ChannelInfoListener. The codes are 1 for enabled, 0 for
 * disabled, -2 for a server refusal or a coded load error, and -1 for any other load failure. The
 * inline parser builds the ChannelResult that the success callback casts back.
 */
package com.vivo.unionsdk.channel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class DataRequest {

    public static void requestData(String appId, String packageName, ChannelInfoManager.ChannelInfoListener listener) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decryptString((new byte[]{}), 242), packageName);
        headers.put(StringDecoder.decryptString((new byte[]{}), 85), appId);
        DataLoadListener requestListener = new DataLoadListener() {

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A load error with a non-zero code is reported as -2, the same as a server
                // refusal; a null error or code 0 falls through to -1. Neither path passes a
                // message.
                if (error != null && error.getErrorCode() != 0) {
                    listener.onChannelResult(-2, null);
                    return;
                }
                listener.onChannelResult(-1, null);
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast relies on the parser below, which returns a ChannelResult for every
                // reply.
                ChannelResult cresult = (ChannelResult) result;
                if (cresult.isSuccess()) {
                    listener.onChannelResult(cresult.isEnabled() ? 1 : 0, cresult.getMessage());
                } else {
                    listener.onChannelResult(-2, cresult.getMessage());
                }
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject object) {
                ChannelResult result = new ChannelResult();
                // Code, message and enabled flag are all read from the top level of the reply
                // through JsonParser.
                result.setCode(JsonParser.getInt(object, StringDecoder2.decode((new byte[]{}), 178)));
                result.setMessage(JsonParser.getString(object, StringDecoder2.decode((new byte[]{}), 162)));
                result.setEnabled(JsonParser.getBoolean(object, StringDecoder.decryptString((new byte[]{}), 74)));
                return result;
            }
        };

        DataRequester.requestData(StringDecoder.decryptString((new byte[]{}), 154), headers, requestListener, parser);
    }
}
