/*
 * Holds the size, timing and link data of one ad material, read from JSON in the constructor and
 * adjustable afterwards through setters. Sizes are stored as raw values and turned into pixels
 * only on request: positive values go through DensityUtils.dipToPx, and zero or negative values
 * come back as plain integers. Callers can check isIncomplete, fill gaps with applyDefaults, and
 * then size views with the px or resolve methods, which read the fields as they are at the moment
 * of the call.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMaterialInfo implements Serializable {
    private String appName;
    private float duration;
    private float height;
    private String iconUrl;
    private String clickUrl;
    private String deeplinkUrl;
    private float paddingX;
    private float paddingY;
    private String sourceUrl;
    private float width;

    public AdMaterialInfo(JSONObject json) {
        appName = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 143), json);
        iconUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 82), json);
        // Duration is read with getInt and then widened to float, so it holds a whole number after
        // construction.
        duration = (float) JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 228), json, 0);
        width = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 152), json, 0.0f);
        height = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 244), json, 0.0f);
        paddingX = JsonParserUtil.getFloat(StringDecoder.decryptString(new byte[]{}, 105), json, 0.0f);
        paddingY = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 32), json, 0.0f);
        sourceUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 218), json);
        clickUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 91), json);
        deeplinkUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 189), json);
    }

    public int[] getBounds(int minHeight, int minWidth) {
        // Returns height and width, each raised to at least its minimum, then the vertical and
        // horizontal paddings, all truncated to int. With height 40.5, minHeight 50, width 300 and
        // minWidth 200, the first two entries are 50 and 300.
        return new int[]{(int) Math.max((float) minHeight, height), (int) Math.max(width, (float) minWidth), (int) paddingY, (int) paddingX};
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getDuration() {
        return duration;
    }

    public float getPaddingX() {
        return paddingX;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean hasSize() {
        // True only when both paddings are nonzero; a zero in either one gives false.
        return (paddingX == 0.0f || paddingY == 0.0f) ? false : true;
    }

    public boolean isIncomplete() {
        // True when height, width or duration is zero, or when the icon url or app name is null or
        // empty; applyDefaults can fill all of these except the app name.
        return height == 0.0f || width == 0.0f || duration == 0.0f || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(appName);
    }

    @Override
    @NonNull
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 47) + height + StringDecoder.decryptString(new byte[]{}, 103) + height + StringDecoder.decryptString(new byte[]{}, 35) + paddingY + StringDecoder2.decode(new byte[]{}, 62) + paddingX + StringDecoder2.decode(new byte[]{}, 205) + iconUrl + StringDecoder.decryptString(new byte[]{}, 252) + duration + StringDecoder2.decode(new byte[]{}, 253) + appName + StringDecoder.decryptString(new byte[]{}, 251) + sourceUrl + StringDecoder2.decode(new byte[]{}, 149) + clickUrl + StringDecoder.decryptString(new byte[]{}, 80) + deeplinkUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setWidth(float value) {
        width = value;
    }

    public int getHeightPx(Context context) {
        float value = height;
        // A positive height goes through dipToPx; zero or a negative value is cast and returned
        // unchanged, so -1 stays -1.
        return value > 0.0f ? DensityUtils.dipToPx(context, value) : (int) value;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public float getPaddingYPx(Context context) {
        float value = paddingY;
        // Follows the same rule as the height and width px getters but returns a float; a
        // non-positive padding loses its fractional part first, so -1.5 returns -1.0.
        return value > 0.0f ? DensityUtils.dipToPx(context, value) : (float) ((int) value);
    }

    public void setDuration(float value) {
        duration = value;
    }

    public void setHeight(float value) {
        height = value;
    }

    public int getWidthPx(Context context) {
        float value = width;
        return value > 0.0f ? DensityUtils.dipToPx(context, value) : (int) value;
    }

    // Falls back to the given value when no height is set; negative values are passed through unscaled.
    public int resolveHeight(Context context, float fallback) {
        float value = this.height;
        // For example, a height of 0 with fallback 24 returns dipToPx of 24, fallback 0 returns 0,
        // and fallback -2 returns -2.
        if (value == 0.0f) {
            return fallback > 0.0f ? DensityUtils.dipToPx(context, fallback) : (int) fallback;
        }
        return value < 0.0f ? (int) value : DensityUtils.dipToPx(context, value);
    }

    // Falls back to the given value when no width is set; negative values are passed through unscaled.
    public int resolveWidth(Context context, float fallback) {
        float value = this.width;
        if (value == 0.0f) {
            return fallback > 0.0f ? DensityUtils.dipToPx(context, fallback) : (int) fallback;
        }
        return value < 0.0f ? (int) value : DensityUtils.dipToPx(context, value);
    }

    public void applyDefaults(int defaultHeight, int defaultWidth, float defaultDuration, String defaultIconUrl) {
        // Each number is replaced only when it is exactly zero, so a negative height or width from
        // the JSON is kept and not defaulted.
        setHeight(height == 0.0f ? (float) defaultHeight : height);
        setWidth(width == 0.0f ? (float) defaultWidth : width);
        setDuration(duration == 0.0f ? defaultDuration : duration);
        String url = iconUrl;
        // A null or empty icon url takes the default, which may itself be null.
        if (TextUtils.isEmpty(url)) {
            url = defaultIconUrl;
        }
        setIconUrl(url);
    }
}
