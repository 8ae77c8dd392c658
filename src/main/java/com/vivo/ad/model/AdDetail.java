/*
 * Models the detail part of an ad: the app name, title, package name, description, file size and
 * several links, all parsed once from JSON. It also carries UI flags that callers set later. The
 * action type starts at 1 and decides which text and link pair getPrimaryText and getPrimaryLink
 * return, so setActionType must run before those getters if a different pair is wanted. The full
 * input is also kept as text.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDetail implements Serializable {
    private String appName;
    private String title;
    private String packageName;
    private String desc;
    private long fileSize;

    private String packageUrl;
    private String appUrl;
    private String landingPage = "";

    private String reportUrl;
    private int exposureFlag;
    private int timeoutSeconds;

    /**
     * Holds the complete input JSON text exactly as given to the constructor, captured before any
     * field is read.
     */
    private String rawJson;

    /**
     * Not read from JSON; values other than 1 and 2 make getPrimaryText and getPrimaryLink return
     * an empty string.
     */
    private int actionType = 1;

    private boolean clickable = false;

    private boolean visible = true;

    /**
     * Replaces the empty landingPage initializer with the lookup result. The fields actionType,
     * clickable and visible have no JSON key, so they keep their initial values of 1, false and
     * true.
     */
    public AdDetail(JSONObject detailJson) {
        this.rawJson = detailJson.toString();
        this.appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 28), detailJson);
        this.title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 190), detailJson);
        this.packageName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 19), detailJson);
        this.desc = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 201), detailJson);
        this.fileSize = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 29), detailJson, 0);
        this.packageUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 151), detailJson);
        this.appUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 54), detailJson);
        this.landingPage = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 35), detailJson);
        this.exposureFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 54), detailJson, 0);
        this.reportUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 159), detailJson);
        this.timeoutSeconds = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 12), detailJson, 5);
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 标记广告已经曝光
     */
    public int markExposed() {
        // Sets the flag whatever its current value, so repeated calls leave it at 1, and returns
        // the constant 1 rather than the previous flag.
        this.exposureFlag = 1;
        return 1;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getActionType() {
        return actionType;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getPrimaryText() {
        String text = "";
        // Example: actionType 1 returns packageName, 2 returns desc, and any other value, such as
        // 0 or 3, returns the empty string.
        if(this.actionType == 1){
            text = packageName;
        } else if(this.actionType == 2){
            text = desc;
        }
        return text;
    }

    public String getPrimaryLink() {
        String link = "";
        // Follows the same dispatch as getPrimaryText: 1 gives appUrl, 2 gives packageUrl, and any
        // other value gives "".
        if(this.actionType == 1){
            link = appUrl;
        } else if(this.actionType == 2){
            link = packageUrl;
        }
        return link;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }
}
