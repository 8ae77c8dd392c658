/*
 * Holds a box's width, height and left and top margins, along with three scale factors the getters
 * multiply by. Every size and margin is -1 by default and also when its JSON key is missing, so a
 * negative value marks an unset field. The scale factors start at 0 and change only through
 * setters. Each scaled getter returns the raw value while its factor is near zero and the scaled
 * product otherwise.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdRatioInfo implements Serializable {
    private float height = -1;
    private float marginLeft = -1;
    private float marginTop = -1;
    private float ratio = 0.0f;
    private float ratioY = 0.0f;
    private float ratioZ = 0.0f;
    private float width = -1;

    public AdRatioInfo(JSONObject json) {
        width = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 61), json, -1.0f);
        height = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 131), json, -1.0f);
        marginLeft = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 25), json, -1.0f);
        marginTop = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 74), json, -1.0f);
    }

    public void setMarginTop(float value) {
        marginTop = value;
    }

    public float getWidth() {
        // With ratio 0, width is returned as stored; with ratio 1.5 and width 200, the result is
        // 300.
        if (ratio <= 0.01d) {
            return width;
        }
        return width * ratio;
    }

    public float getHeight() {
        if (ratio <= 0.01d) {
            return height;
        }
        return height * ratio;
    }

    public float getMarginLeft() {
        if (ratio <= 0.01d) {
            return marginLeft;
        }
        return marginLeft * ratio;
    }

    public void setWidth(float value) {
        width = value;
    }

    public void setHeight(float value) {
        height = value;
    }

    public void setMarginLeft(float value) {
        marginLeft = value;
    }

    public float getMarginLeftY() {
        // This getter, getMarginTop and getMarginTopZ already scale when the factor is exactly
        // 0.01; the width, height and left margin getters return the raw value in that case.
        if (ratioY < 0.01d) {
            return marginLeft;
        }
        return marginLeft * ratioY;
    }

    public float getRawMarginTop() {
        return marginTop;
    }

    public float getRawMarginLeft() {
        return marginLeft;
    }

    public boolean hasValidMargin() {
        // Only the margins are checked, so a box with unset width and height still passes; isValid
        // checks those two as well.
        return !(marginTop < 0.0f) && !(marginLeft < 0.0f);
    }

    public boolean isValid() {
        return !(width < 0.0f) && !(height < 0.0f) && !(marginTop < 0.0f) && !(marginLeft < 0.0f);
    }

    public float getMarginTop() {
        if (ratio < 0.01d) {
            return marginTop;
        }
        return marginTop * ratio;
    }

    public float getMarginTopZ() {
        if (ratioZ < 0.01d) {
            return marginTop;
        }
        return marginTop * ratioZ;
    }

    public float getWidthY() {
        if (ratioY <= 0.01d) {
            return width;
        }
        return width * ratioY;
    }

    public float getHeightZ() {
        if (ratioZ <= 0.01d) {
            return height;
        }
        return height * ratioZ;
    }

    public void setRatio(float value) {
        ratio = value;
    }

    /**
     * This constructor leaves every size and margin at -1, so isValid is false until all four are
     * set.
     */
    public AdRatioInfo() {
    }

    public void setRatioY(float value) {
        ratioY = value;
    }

    public void setRatioZ(float value) {
        ratioZ = value;
    }
}
