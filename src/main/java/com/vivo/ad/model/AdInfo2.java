/*
 * Represents one ad instance: a title, an integer layout type, optional image, video and icon
 * ratio info, and optional interaction settings. It is either parsed from JSON or created empty
 * and filled through setters. The type drives the rest. isComplete checks the media each type
 * requires, and the static predicates sort types into normal, splash, feed and native groups.
 * These groups overlap, so one type can answer true to several. A nested object is created only
 * when its JSON key yields an object, so the getters for them can return null.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告实例
 */
public class AdInfo2 implements Serializable {

    /**
     * Code 8 has no constant. The type field starts at -1, which matches none of these codes, so
     * every predicate and isComplete report false for it.
     */
    public static final int TYPE_NORMAL          = 0;

    public static final int TYPE_NO_ICON         = 1;
    public static final int TYPE_LEFT_ICON_RIGHT = 2;
    public static final int TYPE_BIG             = 3;

    public static final int TYPE_SINGLE           = 4;

    public static final int SINGLE_LOGO           = 7;

    public static final int TYPE_REWARD          = 6;

    public static final int TYPE_INNO = 9;

    public static final int TYPE_SPLASH = 5;

    private String                    title;

    /**
     * 广告类型
     * @see AdInfo2#TYPE_NORMAL
     * @see AdInfo2#TYPE_NO_ICON
     * @see AdInfo2#TYPE_LEFT_ICON_RIGHT
     * @see AdInfo2#TYPE_BIG
     * @see AdInfo2#TYPE_INNO
     * @see AdInfo2#TYPE_SINGLE
     * @see AdInfo2#SINGLE_LOGO
     * @see AdInfo2#TYPE_REWARD
     */
    private int                       type = -1;

    /**
     * 封面图片信息
     */
    private AdRatioInfo imageInfo;

    private AdRatioInfo videoInfo;

    private AdRatioInfo iconInfo;

    /**
     * 配置项
     */
    private AdInteractionConfig config;

    /* 排序编号 */
    private int sortOrder;

    /**
     * A nested object is built only when getObject returns non-null, so a missing section leaves
     * its field null instead of holding an empty instance.
     */
    public AdInfo2(JSONObject json) {
        this.title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 228), json);
        this.type = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 221), json, -1);
        JSONObject jsonImgInfo = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 130), json);
        if(jsonImgInfo != null) {
            this.imageInfo = new AdRatioInfo(jsonImgInfo);
        }

        JSONObject jsonVideoInfo = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 93), json);
        if(jsonVideoInfo != null) {
            this.videoInfo = new AdRatioInfo(jsonVideoInfo);
        }

        JSONObject jsonIconInfo = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 102), json);
        if(jsonIconInfo != null) {
            this.iconInfo = new AdRatioInfo(jsonIconInfo);
        }

        JSONObject jsonInfo = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 53), json);
        if(jsonInfo != null) {
            this.config = new AdInteractionConfig(jsonInfo);
        }

        this.sortOrder = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 179), json);
    }

    /**
     * Leaves title null and type -1. Every true branch of isComplete needs imageInfo, and only the
     * JSON constructor assigns it, so isComplete returns false for any instance built this way.
     */
    public AdInfo2() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdRatioInfo getImageInfo() {
        return imageInfo;
    }

    public AdRatioInfo getVideoInfo() {
        return videoInfo;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AdInteractionConfig getConfig() {
        return config;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSplash(){
        return isSplashType(this.type);
    }

    public boolean isFeed(){
        return isFeedType(this.type);
    }

    public boolean isNative() {
        return isNativeType(this.type);
    }

    /**
     * 广告数据完整
     */
    public boolean isComplete(){
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title fails before the
        // type is checked.
        boolean isComplete = false;
        if(TextUtils.isEmpty(title)){
            return false;
        }
        switch(this.type) {
            case AdInfo2.TYPE_SINGLE:
            case AdInfo2.SINGLE_LOGO:
            case AdInfo2.TYPE_NORMAL:
                // Example: type 4 with valid image info but no video info yields false, because
                // image and video must both be present and valid.
                isComplete = (this.imageInfo != null && this.imageInfo.isValid() && this.videoInfo != null && this.videoInfo.isValid());
                break;
            case AdInfo2.TYPE_NO_ICON:
            case AdInfo2.TYPE_LEFT_ICON_RIGHT:
                // The icon info only has to be present; its own validity is not checked.
                isComplete = (this.imageInfo != null && imageInfo.isValid() && iconInfo != null);
                break;
            case AdInfo2.TYPE_BIG:
            case AdInfo2.TYPE_SPLASH:
                isComplete = (this.imageInfo != null && imageInfo.isValid());
                break;
            case AdInfo2.TYPE_REWARD:
                isComplete = (this.imageInfo != null && this.imageInfo.isValid());
                break;
            case AdInfo2.TYPE_INNO:
                isComplete = (this.imageInfo != null && this.imageInfo.isValid());
                break;
            // Any code without a case, such as -1 or 8, leaves the result false.
            default:
                break;
        }
        return isComplete;
    }

    /** A slide on the ad's image clicks it when the ad carries its interaction settings. */
    public boolean isSlideEnabled() {
        return config != null;
    }

    public boolean isRewardType() {
        return type == TYPE_REWARD;
    }

    public void setVideoInfo(AdRatioInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public AdRatioInfo getIconInfo() {
        return iconInfo;
    }

    public void setConfig(AdInteractionConfig config) {
        this.config = config;
    }

    public boolean isNormal() {
        return isNormalType(this.type);
    }

    /**
     * The groups overlap: 4 and 7 are both normal and feed, and 9 is both normal and native. Type
     * 6, reward, belongs to none of the four groups.
     */
    public static boolean isNormalType(int type){
        return type == TYPE_NORMAL || type == TYPE_SINGLE || type == SINGLE_LOGO || type == TYPE_INNO;
    }

    public static boolean isSplashType(int type){
        return type == TYPE_SPLASH;
    }

    public static boolean isFeedType(int type){
        return (type == TYPE_BIG || type == TYPE_SINGLE || type == SINGLE_LOGO);
    }

    public static boolean isNativeType(int type) {
        return type == TYPE_NO_ICON || type == TYPE_LEFT_ICON_RIGHT || type == TYPE_INNO;
    }

}
