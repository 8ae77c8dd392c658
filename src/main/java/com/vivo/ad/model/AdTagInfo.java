/*
 * Reads a tag's name and numeric type from JSON in the constructor and exposes them, along with
 * four more fields, through getters. The class has no setters, so its state is fixed once it is
 * built.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTagInfo implements Serializable {
    private String tagName;
    private int tagType;
    // Read by the SDK; the server's keys for these are not in this program, so they keep their defaults.
    private int interactType;
    private int showType;
    private int count;
    /**
     * Starts as an empty string, so getVersionName never returns null.
     */
    private String versionName = "";

    public AdTagInfo(JSONObject json) {
        tagName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 249), json);
        tagType = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 255), json);
    }

    public int getTagType() {
        return tagType;
    }

    public String getTagName() {
        return tagName;
    }

    public int getInteractType() {
        return interactType;
    }

    public int getShowType() {
        return showType;
    }

    public int getCount() {
        return count;
    }

    public String getVersionName() {
        return versionName;
    }
}
