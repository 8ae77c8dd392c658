/*
 * Holds the four text fields of one ad button. Each is read once in the constructor from a JSON
 * object through JsonParserUtil, using a key produced by a StringDecoder or StringDecoder2 call,
 * and is then only read back through getters because there are no setters.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdButtonInfo implements Serializable {

    private String name;
    private String url;
    private String text;
    private String icon;

    /**
     * The four lookups are independent, so their order has no effect; each one writes only its own
     * field.
     */
    public AdButtonInfo(JSONObject json) {
        this.name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 6), json);
        this.url = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 176), json);
        this.text = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 174), json);
        this.icon = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 198), json);
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
