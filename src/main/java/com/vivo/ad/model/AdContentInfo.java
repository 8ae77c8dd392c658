/*
 * Parses an ad's content block into id, title, summary, link, type and body text, reading every
 * field once in the constructor. The body is kept as received and turned into plain text only when
 * it is read. Type has no getter and appears only in the toString output.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdContentInfo implements Serializable {
    private long adId;
    private String title;
    private String summary;
    private String link;
    private int type;
    private String content;

    public AdContentInfo(JSONObject json) {
        adId = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 118), json);
        title = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 48), json);
        summary = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 34), json);
        link = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 49), json);
        type = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 207), json);
        content = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 220), json);
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        // Null or empty content gives an empty string rather than null; otherwise Html.fromHtml
        // strips the markup, so a body of <b>Sale</b> is returned as Sale.
        return !TextUtils.isEmpty(content) ? Html.fromHtml(content).toString() : "";
    }

    public String getLink() {
        return link;
    }

    public long getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Builds a debug string from all six fields, wraps the three string fields in single
        // quotes and ends with a closing brace.
        return StringDecoder.decryptString(new byte[]{}, 37) + adId + StringDecoder2.decode(new byte[]{}, 167) + title + "'" + StringDecoder.decryptString(new byte[]{}, 77) + summary + "'" + StringDecoder2.decode(new byte[]{}, 26) + link + "'" + StringDecoder2.decode(new byte[]{}, 208) + type + StringDecoder2.decode(new byte[]{}, 228) + content + '}';
    }
}
