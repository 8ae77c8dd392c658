/*
 * Holds one ad-related record, either built fresh or restored from stored values through the
 * six-argument constructor. Most fields are plain properties that other code sets and reads. A few
 * accessors derive values: parseShortCode extracts a short code from adMd5 and caches it, and
 * getReason never returns null. replaceMacros is a static helper that substitutes map values into
 * a text through ReportManager. toString joins decoded labels with the field values.
 */
package com.vivo.mobilead.database;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.util.LogUtils;

import java.util.Map;

public class AdRecord {
    private String adMd5;
    private AdEventType adModel;
    private long createTime;
    private int status;
    private String title;
    private String extra;
    private String name;
    private String description;
    private String content;
    private int count;
    /**
     * Starts at 0 and changes only through setRetryCount; neither constructor takes it.
     */
    private int retryCount = 0;
    private int level;
    private String tag;
    /**
     * Stays null until parseShortCode finds the marker in adMd5; that method caches its result
     * here.
     */
    private String shortCode;
    private String reason;
    private long duration;
    private int position;
    /**
     * Defaults to true; only setValid changes it.
     */
    private boolean valid = true;

    public AdRecord(String adMd5, String content) {
        this.adMd5 = adMd5;
        this.content = content;
        // A fresh record is stamped with the current time, status 1 and count 0.
        this.createTime = System.currentTimeMillis();
        this.status = 1;
        this.count = 0;
        // The duration stays -1 until setDuration supplies another value.
        this.duration = -1L;
    }

    /**
     * Restores a record from its six stored values; retryCount, valid and the other properties
     * keep their defaults until they are set.
     */
    public AdRecord(String adMd5, String content, long createTime, int status, int count, long duration) {
        this.adMd5 = adMd5;
        this.content = content;
        this.createTime = createTime;
        this.status = status;
        this.count = count;
        this.duration = duration;
    }

    // Takes up to three characters starting six positions past the marker.
    public String parseShortCode() {
        // A null or empty adMd5, or one without the marker, skips parsing and returns the cached
        // shortCode, which is null if it was never set.
        if (!TextUtils.isEmpty(this.adMd5) && this.adMd5.contains(StringDecoder2.decode(new byte[]{}, 209))) {
            int indexOf = this.adMd5.indexOf(StringDecoder.decryptString(new byte[]{}, 76)) + 6;
            int end = indexOf + 3;
            // Clips at the end of the string. For a 20-character adMd5 with a start of 17, end is
            // 20, which exceeds 19, so substring(17) returns the last 3 characters. A start of 16
            // gives end 19 and substring(16, 19).
            if (end > this.adMd5.length() - 1) {
                this.shortCode = this.adMd5.substring(indexOf);
            } else {
                this.shortCode = this.adMd5.substring(indexOf, end);
            }
            LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 230), StringDecoder.decryptString(new byte[]{}, 184) + this.shortCode);
        }
        return this.shortCode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdModel(AdEventType adModel) {
        this.adModel = adModel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getLevel() {
        return this.level;
    }

    public AdEventType getAdModel() {
        return this.adModel;
    }

    public String getTag() {
        return this.tag;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getDescription() {
        return this.description;
    }

    public int getCount() {
        return this.count;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getReason() {
        // Maps both null and empty to an empty string, so callers never receive null.
        return TextUtils.isEmpty(this.reason) ? "" : this.reason;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAdMd5() {
        return this.adMd5;
    }

    /**
     * Returns adMd5, the same field that getAdMd5 returns.
     */
    public String getRequestUrl() {
        return this.adMd5;
    }

    public String getToken() {
        // Returns content, the same field that getContent returns.
        return this.content;
    }

    public String getContent() {
        return this.content;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public static String replaceMacros(String text, Map<String, String> map) {
        // A null map returns the text untouched, and no log line is written in that case.
        if (map == null) {
            return text;
        }
        for (String key : map.keySet()) {
            String value = map.get(key);
            // Entries with a null or empty value are skipped, so their macros remain in the text.
            // Each replacement runs on the text left by the previous one, in the map's key order.
            if (!TextUtils.isEmpty(value)) {
                text = ReportManager.replaceMacro(text, key, value);
            }
        }
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 202) + text);
        return text;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        // Appends decoded labels and field values in a fixed order; shortCode shows as null until
        // parseShortCode has set it.
        return StringDecoder2.decode(new byte[]{}, 5) + this.duration + StringDecoder2.decode(new byte[]{}, 85) + this.adMd5 + StringDecoder.decryptString(new byte[]{}, 11) + this.createTime + StringDecoder.decryptString(new byte[]{}, 136) + this.status + StringDecoder.decryptString(new byte[]{}, 42) + this.count + StringDecoder.decryptString(new byte[]{}, 225) + this.content + StringDecoder.decryptString(new byte[]{}, 110) + this.tag + StringDecoder.decryptString(new byte[]{}, 114) + this.title + StringDecoder.decryptString(new byte[]{}, 57) + this.description + StringDecoder.decryptString(new byte[]{}, 187) + this.level + StringDecoder2.decode(new byte[]{}, 94) + this.retryCount + StringDecoder.decryptString(new byte[]{}, 39) + this.shortCode + StringDecoder2.decode(new byte[]{}, 211) + this.reason + StringDecoder.decryptString(new byte[]{}, 239);
    }
}
