/*
 * Reads a response status code and message from JSON. The code is parsed with fallback -1, so a
 * missing code differs from a zero code.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdResponseStatus implements Serializable {
    private int code;
    private String message;

    public AdResponseStatus(JSONObject json) {
        this.code = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 243), json, -1);
        this.message = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 153), json);
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
