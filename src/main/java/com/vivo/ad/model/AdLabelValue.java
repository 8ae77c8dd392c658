/*
 * Pairs a label with a value. Both are strings read from JSON with decoded keys in the constructor
 * and exposed as public, mutable fields.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLabelValue implements Serializable {

    public String label;

    public String value;

    public AdLabelValue(JSONObject json) {
        this.label = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 249), json);
        this.value = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 35), json);
    }
}
