package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdVideoInfo extends AdInfo2 {
    private int duration;
    private AdRatioInfo ratioInfo;
    private int videoHeight;
    private int videoWidth;
    // The video's url; the server's key for it is not in this program, so it stays unset.
    private String url;
    // The layer's extension data; its key is not in this program either.
    private String extend = "";

    public AdVideoInfo(JSONObject json) {
        super(json);
        if (json != null) {
            // Read but not kept.
            JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 54), json);
            videoWidth = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 225), json);
            videoHeight = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 67), json);
            duration = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 189), json);
            // Read but not kept.
            JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 107), json);
            JSONObject object = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 39), json);
            if (object != null) {
                ratioInfo = new AdRatioInfo(object);
            }
        }
    }

    public boolean isSupportedType() {
        return getType() == 1 || getType() == 2 || getType() == 9;
    }

    public String getExtend() {
        return extend;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public AdRatioInfo getRatioInfo() {
        return ratioInfo;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getDuration() {
        return duration;
    }

    // Both ratio infos need valid margins, and the base margins may not exceed this one's.
    public boolean isValidRatio() {
        AdRatioInfo baseRatio = getImageInfo();
        AdRatioInfo ownRatio = getRatioInfo();
        return baseRatio != null && baseRatio.hasValidMargin() && ownRatio != null && ownRatio.hasValidMargin() && baseRatio.getMarginLeft() <= ownRatio.getMarginLeft() && baseRatio.getMarginTop() <= ownRatio.getMarginTop();
    }
}
