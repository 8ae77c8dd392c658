/*
 * Collects package name, version name, channel and device model through setters and puts them into
 * a JSONObject under four decoded keys. Channel and device model start as empty strings, while the
 * package and version names start as null.
 */
package com.vivo.mobilead.database;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.mobilead.util.LogUtils;

import org.json.JSONObject;

public class AppInfo {
    private String packageName;
    private String versionName;
    private String channel = "";
    private String deviceModel = "";

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // On Android's JSONObject, put with a null value removes the key, so an unset package
            // or version name is left out of the result.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 133), this.packageName);
            jsonObject.put(StringDecoder.decryptString(new byte[]{}, 235), this.versionName);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 37), this.channel);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 221), this.deviceModel);
            return jsonObject;
        } catch (Exception e) {
            String message = StringDecoder.decryptString(new byte[]{}, 217) + e;
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 192), message);
            // Callers get null instead of an exception when building the object fails.
            return null;
        }
    }
}
