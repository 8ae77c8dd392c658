/*
 * Holds a serializable tree of ad nodes, each with name, type, URL and title strings plus an
 * optional list of child nodes. The JSON constructor fills a node and builds its subtree by
 * recursing into each object element of a nested array, while the setters let callers build or
 * change nodes by hand.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNode implements Serializable {
    /**
     * Stays null when the JSON array is absent or empty, so callers must check for null rather
     * than an empty list.
     */
    private ArrayList<AdNode> children;
    private String name;
    /**
     * The JSON constructor never reads this field; only setTitle assigns it.
     */
    private String title;
    private String type;
    private String url;

    public AdNode() {
    }

    public ArrayList<AdNode> getChildren() {
        return this.children;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    // Reads this node's fields and, recursively, its nested child nodes.
    public AdNode(JSONObject jobj) {
        this.name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 98), jobj);
        this.type = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 94), jobj);
        this.url = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 128), jobj);
        JSONArray jarray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 158), jobj);
        if (jarray != null && jarray.length() > 0) {
            this.children = new ArrayList<>();
            for (int i = 0; i < jarray.length(); i++) {
                // optJSONObject yields null for elements that are not objects, so those elements
                // are skipped rather than failing the parse.
                JSONObject childObj = jarray.optJSONObject(i);
                if (childObj != null) {
                    this.children.add(new AdNode(childObj));
                }
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChildren(ArrayList<AdNode> children) {
        this.children = children;
    }
}
