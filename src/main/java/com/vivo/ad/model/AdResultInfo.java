/*
 * Reads a result code and message from JSON in the constructor. Unlike most of the other models
 * here, it is not Serializable, and its code is read without a fallback argument.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdResultInfo {
    private int resultCode;
    private String resultMessage;

    public AdResultInfo(JSONObject json) {
        resultCode = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 3), json);
        resultMessage = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 194), json);
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getResultCode() {
        return resultCode;
    }
}
