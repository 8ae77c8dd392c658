/*
 * Reads a notice's sequence number and text from JSON. The sequence is parsed as an int with
 * fallback 0 and boxed into an Integer. The public enabled flag is never set here, so it starts as
 * false.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdNoticeInfo implements Serializable {
    public boolean enabled;
    private Integer sequence;
    private String text;

    public AdNoticeInfo(JSONObject json) {
        this.sequence = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 45), json, 0);
        this.text = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 86), json);
    }

    public String getText() {
        return this.text;
    }

    public Integer getSequence() {
        return this.sequence;
    }
}
