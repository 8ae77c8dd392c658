/*
 * Base class for response parsers. parse rejects null JSON with DownloadException 402123 and
 * returns the subclass's parseData result unchanged for any other input.
 */
package com.vivo.mobilead.response;

import app.strings.StringDecoder;

import com.vivo.mobilead.request.DownloadException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends ParserBase {

    public Object parse(JSONObject data) throws DownloadException, JSONException {
        Object result;
        if (data != null) {
            result = parseData(data);
        } else {
            throw new DownloadException(402123, StringDecoder.decryptString(new byte[]{}, 163));
        }
        return result;
    }

    public abstract Object parseData(JSONObject data) throws DownloadException, JSONException;
}
