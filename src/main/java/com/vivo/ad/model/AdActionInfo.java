/*
 * Parses one action block of an ad response into six fields: a style number and five strings for
 * title, subtitle, url, deeplink and tip. Every value is read once in the constructor through
 * JsonParserUtil, and there are no setters, so the object cannot change after it is built and can
 * be passed around as a Serializable.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdActionInfo implements Serializable {
    private String deeplink;
    private String subtitle;
    private String tip;
    private String title;
    private String url;
    private int style;

    public AdActionInfo(JSONObject json) {
        // Style is the only numeric field and the only one read with a fallback value, 3, passed
        // to the parser.
        style = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 137), json, 3);
        title = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 14), json);
        subtitle = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 97), json);
        url = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 140), json);
        deeplink = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 199), json);
        tip = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 57), json);
    }

    public String getUrl() {
        return url;
    }

    public String getTip() {
        return tip;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getTitle() {
        return title;
    }

    public int getStyle() {
        return style;
    }
}
