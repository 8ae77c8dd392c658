/*
 * A plain record for a plugin update, with a JSON round trip and ordering by versionCode.
 * toJsonString reports failure by returning an empty string and fromJsonString by returning null,
 * so callers test for those values rather than catching exceptions. toString builds on
 * toJsonString.
 */
package com.vivo.unionsdk.update;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * Natural order is ascending versionCode; a null argument always compares as smaller.
 */
public class UpdateInfo implements Comparable<UpdateInfo> {

    public String packageName;

    public int versionCode;

    public int minVersion;

    public String fileHash;

    public String fileName;

    public int fileSize;

    public boolean silent;

    /**
     * 将单个 UpdateInfo 对象转换成JSON字符串
     */
    public static String toJsonString(UpdateInfo obj) {
        // Each put has its own try, and any failure returns an empty string instead of partial
        // JSON.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
        } catch (Exception e) {
            return "";
        }
        String str = StringDecoder.decryptString(new byte[]{}, 184);
        try {
            // A null obj throws NullPointerException here, which the catch turns into an empty
            // string. With org.json, a null string field removes the key instead of storing it.
            jsonObject.put(str, obj.packageName);
        } catch (Exception e) {
            return "";
        }
        str = StringDecoder2.decode(new byte[]{}, 191);
        try {
            jsonObject.put(str, obj.versionCode);
        } catch (Exception e) {
            return "";
        }
        str = StringDecoder.decryptString(new byte[]{}, 6);
        try {
            jsonObject.put(str, obj.minVersion);
        } catch (Exception e) {
            return "";
        }
        str = StringDecoder2.decode(new byte[]{}, 12);
        try {
            jsonObject.put(str, obj.fileHash);
        } catch (Exception e) {
            return "";
        }
        str = StringDecoder2.decode(new byte[]{}, 6);
        try {
            jsonObject.put(str, obj.fileName);
        } catch (Exception e) {
            return "";
        }
        str = StringDecoder.decryptString(new byte[]{}, 246);
        try {
            jsonObject.put(str, obj.fileSize);
        } catch (Exception e) {
            return "";
        }
        str = StringDecoder.decryptString(new byte[]{}, 74);
        try {
            jsonObject.put(str, obj.silent);
        } catch (Exception e) {
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * 通过JSON字符串构建对象
     */
    public static UpdateInfo fromJsonString(String jsonString) {
        // A null or malformed string, or any missing or mistyped key, makes the whole call return
        // null rather than a partly filled object. A JSON omitting a null string field therefore
        // cannot be read back.
        try {
            UpdateInfo pkg = new UpdateInfo();
            JSONObject jsonObject = new JSONObject(jsonString);
            pkg.packageName = jsonObject.getString(StringDecoder.decryptString(new byte[]{}, 60));
            pkg.versionCode = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 255));
            pkg.minVersion = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 239));
            pkg.fileHash = jsonObject.getString(StringDecoder.decryptString(new byte[]{}, 181));
            pkg.fileName = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 194));
            pkg.fileSize = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 34));
            pkg.silent = jsonObject.getBoolean(StringDecoder2.decode(new byte[]{}, 2));
            return pkg;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // When toJsonString fails, only the two surrounding strings remain.
        return StringDecoder.decryptString(new byte[]{}, 204) + UpdateInfo.toJsonString(this) + StringDecoder.decryptString(new byte[]{}, 21);
    }

    @Override
    public int compareTo(UpdateInfo o) {
        if (o == null) {
            return 1;
        } else {
            // The sign comes from subtraction; for example, versionCode 7 against 3 gives 4, so
            // this instance sorts after.
            return this.versionCode - o.versionCode;
        }
    }
}
