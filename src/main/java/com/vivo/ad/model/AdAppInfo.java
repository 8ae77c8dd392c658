/*
 * Holds one app entry of an ad, filled once from a JSON object in the constructor and then only
 * read back through getters. The superclass constructor runs first on the same JSON object; this
 * class then reads its own fields, each under a key produced by a string decoder call. Nested
 * permission objects become Permission instances collected into a list. The request type passed in
 * changes only the default used for the flags field. No setters exist, so the state is fixed after
 * construction except through the permission list, which is handed out as is.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdAppInfo extends AdContentInfo {

    private String title2;
    private String id;
    private long expireTime;
    private int versionCode;
    private String packageName;
    private String appName;
    private String description;
    private int flags;
    private float rating;
    private String developer;
    private int size;
    private String versionName;
    /**
     * The -1 initializer is replaced in the constructor, which reads status with -1 as the
     * fallback, so a missing status still ends up as -1.
     */
    private int status = -1;
    private int type2;
    private int enabled;
    private String downloadUrl;
    private String fileMd5;
    private String source;
    private String category;
    private String summary2;
    private int installFlag;
    private String privacyUrl;
    private List<Permission> permissions;

    public AdAppInfo(JSONObject jsonObject, int reqType) {
        super(jsonObject);
        // Default for the flags field, used only when the JSON lacks that key: request type 2
        // gives 127, any other type gives 511.
        int defaultFlags = reqType == 2 ? 127 : 511;
        this.title2 = JsonParserUtil.getString(StringDecoder2.decode(new byte[] { }, 215), jsonObject);
        this.expireTime = JsonParserUtil.getLong(StringDecoder2.decode(new byte[] { }, 4), jsonObject);
        this.versionCode = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] { }, 39), jsonObject);
        this.packageName = JsonParserUtil.getString(StringDecoder2.decode(new byte[] { }, 128), jsonObject);
        this.appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[] { }, 77), jsonObject);
        this.id = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 254), jsonObject);
        this.description = JsonParserUtil.getString(StringDecoder2.decode(new byte[] { }, 6), jsonObject);
        this.flags = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] { }, 242), jsonObject, defaultFlags);
        this.rating = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[] { }, 251), jsonObject, 0.0f);
        this.developer = JsonParserUtil.getString(StringDecoder2.decode(new byte[] { }, 86), jsonObject);
        this.size = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] { }, 104), jsonObject);
        this.versionName = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 193), jsonObject);
        this.status = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] { }, 163), jsonObject, -1);
        this.type2 = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] { }, 122), jsonObject, 0);
        this.enabled = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] { }, 74), jsonObject, 0);
        this.downloadUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 226), jsonObject);
        this.fileMd5 = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 125), jsonObject);
        this.source = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 149), jsonObject);
        this.category = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 20), jsonObject);
        this.summary2 = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 179), jsonObject);
        this.privacyUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] { }, 187), jsonObject);
        // The list is created before parsing, so it is never null after construction; with no
        // permission array it stays empty.
        this.permissions = new ArrayList();
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[] { }, 204), jsonObject);
        // Each array element is parsed on its own, and an element that throws is dropped without
        // stopping the loop. With three elements where the second fails, the list ends up holding
        // two permissions.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    this.permissions.add(new Permission(jsonArray.getJSONObject(i)));
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // The install flag is read last, after the permission list, with 0 as the fallback when
        // the key is absent.
        this.installFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] { }, 74), jsonObject, 0);
    }

    @Override
    public String getTitle() {
        // Returns summary2, not title2; title2 is exposed separately through getTitle2.
        return this.summary2;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSource() {
        return this.source;
    }

    public String getCategory() {
        return this.category;
    }

    public int getStatus() {
        return this.status;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getDeveloper() {
        return this.developer;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getType() {
        return this.type2;
    }

    public List<Permission> getPermissions() {
        // Hands out the internal list itself, so changes a caller makes show up in this object.
        return this.permissions;
    }

    public String getFileMd5() {
        return this.fileMd5;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public float getRating() {
        return this.rating;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public boolean isEnabled() {
        // Any nonzero value counts as enabled, so both 1 and 2 give true.
        return this.enabled != 0;
    }

    public boolean isInstallable() {
        // Only the exact value 1 counts as installable; 0, 2 or -1 all give false.
        return this.installFlag == 1;
    }

    @Override
    public String toString() {
        // Builds the text from decoded labels and a subset of the fields, ending with the
        // superclass content.
        return StringDecoder.decryptString(new byte[] { }, 249) + this.title2 + '\'' + StringDecoder.decryptString(new byte[] { }, 217) + this.expireTime + StringDecoder.decryptString(new byte[] { }, 124) + this.versionCode + StringDecoder.decryptString(new byte[] { }, 123) + this.appName + '\'' + StringDecoder2.decode(new byte[] { }, 150) + this.description + '\'' + StringDecoder.decryptString(new byte[] { }, 239) + this.flags + StringDecoder.decryptString(new byte[] { }, 189) + this.rating + StringDecoder2.decode(new byte[] { }, 160) + this.developer + StringDecoder.decryptString(new byte[] { }, 208) + this.size + StringDecoder.decryptString(new byte[] { }, 109) + this.versionName + StringDecoder2.decode(new byte[] { }, 233) + this.type2 + StringDecoder.decryptString(new byte[] { }, 230) + getContent() + '}';
    }

    public String getId() {
        return this.id;
    }

    public int getVersion() {
        return this.versionCode;
    }

    public int getSize() {
        return this.size;
    }

    /** The app's download count: this model's app carries none. */
    public String getDownloadCount() {
        return null;
    }

    public String getDetailText() {
        return this.description;
    }

    /** Extra data for a mini program: this model's ad list carries none. */
    public String getExtraData() {
        return null;
    }
}
