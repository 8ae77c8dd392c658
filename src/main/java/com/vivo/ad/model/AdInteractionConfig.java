/*
 * Holds timing and touch-tolerance settings for ad interaction: two millisecond values and several
 * float distances. They are read from JSON, or left at their initializers when the no-argument
 * constructor is used. A scale factor never comes from JSON and is 0 until setScale runs. Only the
 * two getScaled methods apply it; every other getter returns the raw value.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInteractionConfig  implements Serializable {

    private long delayMillis =500;

    private long intervalMillis =100;


    private float clickTouchSlop = 15;

    private float clickRadius = 10;

    private float slideSlop = 10;

    private float minMove = 5;

    private float maxMove = 5;

    private float scale;

    public AdInteractionConfig(JSONObject json) {

        // Each trailing argument repeats the initializer of its field. The scale field is not
        // touched here, so it stays 0.
        this.delayMillis = JsonParserUtil.getLong(StringDecoder.decryptString(new byte[]{}, 152), json, 500);
        this.intervalMillis = JsonParserUtil.getLong(StringDecoder.decryptString(new byte[]{}, 92), json, 100);
        this.clickTouchSlop = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 210), json, 15);
        this.clickRadius = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 27), json, 10);
        this.slideSlop = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 85), json, 10);
        this.minMove = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 84), json, 5);
        this.maxMove = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 137), json, 5);
    }
    public float getClickTouchSlop() {
        return clickTouchSlop;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /* 缩放比例过小时返回未缩放的值 */
    public float getScaledClickRadius() {
        float radius = this.clickRadius;
        // Example: a radius of 10 with scale 2.5 gives 25. A scale of 0 (the initial value), 0.005
        // or any negative number returns 10 unchanged.
        if(this.scale < 0.01){
            return radius;
        }
        return radius * scale;
    }

    public void setMaxMove(float maxMove) {
        this.maxMove = maxMove;
    }

    public void setClickTouchSlop(float clickTouchSlop) {
        this.clickTouchSlop = clickTouchSlop;
    }

    public float getMinMove() {
        return minMove;
    }

    public void setClickRadius(float clickRadius) {
        this.clickRadius = clickRadius;
    }

    /* 缩放比例过小时返回未缩放的值 */
    public float getScaledSlideSlop() {
        float slideSlop = this.slideSlop;
        // Uses the same threshold as the click radius: a slide slop of 10 at scale 0.5 gives 5,
        // and any scale below 0.01 returns the raw slop.
        if(this.scale < 0.01){
            return slideSlop;
        }
        return slideSlop * scale;
    }

    public void setDelayMillis(long delayMills) {
        this.delayMillis = delayMills;
    }

    public void setMinMove(float minMove) {
        this.minMove = minMove;
    }

    public void setSlideSlop(float slideSlop) {
        this.slideSlop = slideSlop;
    }

    public float getSlideSlop() {
        return slideSlop;
    }

    public float getClickRadius() {
        return clickRadius;
    }

    public float getMaxMove() {
        return maxMove;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * Keeps every field initializer, for example a 500 ms delay and a 100 ms interval, and leaves
     * the scale at 0.
     */
    public AdInteractionConfig() {
    }
}
