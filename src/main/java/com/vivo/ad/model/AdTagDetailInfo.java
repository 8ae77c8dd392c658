package com.vivo.ad.model;

import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdTagDetailInfo extends AdTagInfo {
    private int priority;

    public AdTagDetailInfo(JSONObject json) {
        super(json);
        this.priority = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 87), json, 0);
    }

    public int getPriority() {
        return this.priority;
    }

    /** The style's URL template (its tag name). */
    public String getUrl() {
        return getTagName();
    }

    /** The style's kind (its tag type). */
    public int getType() {
        return getTagType();
    }
}
