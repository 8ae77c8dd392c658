/*
 * Describes one ad creative: download and cover URLs, material name, brand, width, height,
 * bitrate, checksum and a sort index. Every value is parsed once from a JSON object through
 * JsonParserUtil, using a decoded key, and the fields are then read through getters only; nothing
 * changes them after construction.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告素材信息
 */
public class AdCreativeInfo implements Serializable {
    private String coverUrl;
    private String materialName;
    private String brand;
    private int width;
    private int height;
    private int bitrate;
    private String downloadUrl;
    private String checksum;
    private int sortIndex;

    /**
     * Reads every stored field from creativeJson in a single pass, and each lookup touches only
     * its own key. The order therefore does not change the result, and a key can be added or moved
     * without affecting the others.
     */
    public AdCreativeInfo(JSONObject creativeJson) {
        this.materialName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 111), creativeJson);
        this.brand = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 68), creativeJson);
        this.width = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 114), creativeJson);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 68), creativeJson);
        JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 39), creativeJson);
        this.height = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 89), creativeJson);
        this.bitrate = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 148), creativeJson);
        this.downloadUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 255), creativeJson);
        this.coverUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 219), creativeJson);
        this.checksum = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 143), creativeJson);
        // This is the only int read here that passes a trailing argument, 0, which equals the
        // field's initial value; the other int reads use the two-argument form.
        this.sortIndex = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 131), creativeJson, 0);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getBrand() {
        return brand;
    }

    public int getHeight() {
        return height;
    }
}
