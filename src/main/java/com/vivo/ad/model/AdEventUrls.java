/*
 * Holds an ad's event content, parsed from JSON in the constructor: a title, body text, one image
 * URL and a link, plus lists of click and exposure tracker URLs. Getters return the stored fields
 * directly. getImageUrlList instead builds a new list holding at most the single image URL.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdEventUrls implements Serializable{

    private String title;
    private String content;
    private String imageUrl;
    private String link;

    private List<String> clickTrackers;
    private List<String> exposureTrackers;

    public AdEventUrls(JSONObject json) {
        clickTrackers = new ArrayList<>();
        exposureTrackers = new ArrayList<>();
        this.title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 114), json);
        this.content = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 250), json);
        this.imageUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 121), json);
        this.link = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 90), json);

        // These assignments replace the empty lists created at the top of the constructor with
        // whatever getStringArray returns.
        this.clickTrackers = JsonParserUtil.getStringArray(StringDecoder.decryptString(new byte[]{}, 232), json);
        this.exposureTrackers = JsonParserUtil.getStringArray(StringDecoder.decryptString(new byte[]{}, 224), json);
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes to it is
     * seen through this object too.
     */
    public List<String> getExposureTrackers() {
        return exposureTrackers;
    }

    public List<String> getClickTrackers() {
        return clickTrackers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Joins decoded label fragments with the four text fields, closing each value with a
        // single quote and the whole string with a brace; the tracker lists are not included.
        return StringDecoder.decryptString(new byte[]{}, 15) + title + "'" +
                StringDecoder2.decode(new byte[]{}, 243) + content + "'" +
                StringDecoder.decryptString(new byte[]{}, 113) + imageUrl + "'" +
                StringDecoder.decryptString(new byte[]{}, 145) + link + "'}";
    }

    /** The image URLs: the one image this part carries. */
    public List<String> getImageUrlList() {
        // A fresh list is built on every call: a null or "" image URL gives an empty list and
        // anything else gives a one-element list, so adding to the result never alters this
        // object.
        List<String> list = new ArrayList<>();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            list.add(imageUrl);
        }
        return list;
    }

    public String getImageUrlString() {
        return imageUrl;
    }

    public String getSourceName() {
        return title;
    }
}
