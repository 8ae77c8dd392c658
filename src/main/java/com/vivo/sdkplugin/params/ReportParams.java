/*
 * Carries the common fields of a report and moves them to and from a string-keyed map. fillMap
 * writes only non-empty fields and applyMap reads only non-empty values, so both merge into what
 * is already there instead of clearing it; tags travel as one joined string. resolvePkgName and
 * resolveVersion look up PluginRegistry by sourceId, treating it as another entry's appId, and
 * fall back to the local fields.
 */
package com.vivo.sdkplugin.params;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class ReportParams {
    public String appId;
    public String sourceId;
    public String orderId;
    public String mediaUrl;
    public String channel;
    public String pkgName;
    public String title;
    public String version;
    public String extra;
    public String token;
    public String remark;
    public ArrayList<String> tags;
    public String iconUrl;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppId() {
        return appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        // An empty title is ignored, so neither a caller nor applyMap can clear an existing title
        // this way.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void fillMap(Map<String, String> params) {
        // Values already in params under the same keys are overwritten, and keys for empty fields
        // are left as they were.
        if (!TextUtils.isEmpty(appId)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 71), appId);
        }
        if (!TextUtils.isEmpty(sourceId)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 114), sourceId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 77), orderId);
        }
        if (!TextUtils.isEmpty(channel)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 124), channel);
        }
        if (!TextUtils.isEmpty(pkgName)) {
            params.put(StringDecoder2.decode(new byte[] {}, 217), pkgName);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 175), title);
        }
        if (!TextUtils.isEmpty(version)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 177), version);
        }
        if (!TextUtils.isEmpty(extra)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 214), extra);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put(StringDecoder2.decode(new byte[] {}, 149), token);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put(StringDecoder2.decode(new byte[] {}, 136), remark);
        }
        if (!TextUtils.isEmpty(mediaUrl)) {
            params.put(StringDecoder2.decode(new byte[] {}, 62), mediaUrl);
        }

        // joinTags gives null for no tags and an empty string when every tag is empty, and either
        // way no tags key is written.
        String tagsString = joinTags(tags);
        if (!TextUtils.isEmpty(tagsString)) {
            params.put(StringDecoder2.decode(new byte[] {}, 150), tagsString);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            params.put(StringDecoder.decryptString(new byte[] {}, 169), iconUrl);
        }
    }

    public String resolvePkgName() {
        /*
         * 有 sourceId 时优先取 registry 中对应条目的包名，
         * 取不到时再用本地 pkgName.
         */
        if (!TextUtils.isEmpty(sourceId)) {
            // Registry entries are keyed by appId, so this finds the entry whose appId equals this
            // object's sourceId.
            ReportEntry pe = PluginRegistry.getInstance().getEntry(sourceId);
            if (pe != null) {
                String pkg = pe.getPkgName();
                // An entry with an empty package name does not win; the local pkgName is used
                // instead.
                if (!TextUtils.isEmpty(pkg)) {
                    return pkg;
                }
            }
        }
        return pkgName;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String resolveVersion() {
        if (!TextUtils.isEmpty(sourceId)) {
            ReportEntry pe = PluginRegistry.getInstance().getEntry(sourceId);
            if (pe != null) {
                // Recurses through that entry's own sourceId, so a chain ends at the first entry
                // with no sourceId or no registered entry. Unlike resolvePkgName, a found entry's
                // result is returned even if empty.
                return pe.resolveVersion();
            }
        }
        return version;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public static void applyMap(Map<String, String> from, ReportParams to) {
        // A null or empty map changes nothing; otherwise each field is set only when its value is
        // non-empty, so absent keys keep the target's current values.
        if (from != null && from.size() > 0) {
            String appId = from.get(StringDecoder.decryptString(new byte[] {}, 96));
            if (!TextUtils.isEmpty(appId)) {
                to.setAppId(appId);
            }

            String sourceId = from.get(StringDecoder2.decode(new byte[] {}, 233));
            if (!TextUtils.isEmpty(sourceId)) {
                to.setSourceId(sourceId);
            }

            String orderId = from.get(StringDecoder.decryptString(new byte[] {}, 37));
            if (!TextUtils.isEmpty(orderId)) {
                to.setOrderId(orderId);
            }

            String channel = from.get(StringDecoder.decryptString(new byte[] {}, 68));
            if (!TextUtils.isEmpty(channel)) {
                to.setChannel(channel);
            }

            String pkgName = from.get(StringDecoder2.decode(new byte[] {}, 48));
            if (!TextUtils.isEmpty(pkgName)) {
                to.setPkgName(pkgName);
            }

            String title = from.get(StringDecoder.decryptString(new byte[] {}, 46));
            if (!TextUtils.isEmpty(title)) {
                to.setTitle(title);
            }

            String version = from.get(StringDecoder.decryptString(new byte[] {}, 115));
            if (!TextUtils.isEmpty(version)) {
                to.setVersion(version);
            }

            String extra = from.get(StringDecoder.decryptString(new byte[] {}, 49));
            if (!TextUtils.isEmpty(extra)) {
                to.setExtra(extra);
            }

            String token = from.get(StringDecoder2.decode(new byte[] {}, 44));
            if (!TextUtils.isEmpty(token)) {
                to.setToken(token);
            }

            String remark = from.get(StringDecoder.decryptString(new byte[] {}, 23));
            if (!TextUtils.isEmpty(remark)) {
                to.setRemark(remark);
            }

            String mediaUrl = from.get(StringDecoder.decryptString(new byte[] {}, 29));
            if (!TextUtils.isEmpty(mediaUrl)) {
                to.setMediaUrl(mediaUrl);
            }

            String tagsString = from.get(StringDecoder2.decode(new byte[] {}, 39));
            if (!TextUtils.isEmpty(tagsString)) {
                // splitTags can return an empty list when every piece is empty, and then the
                // target keeps its old tags.
                ArrayList<String> tags = splitTags(tagsString);
                if (tags != null && tags.size() > 0) {
                    to.setTags(tags);
                }
            }

            String iconUrl = from.get(StringDecoder.decryptString(new byte[] {}, 195));
            if (!TextUtils.isEmpty(iconUrl)) {
                to.setIconUrl(iconUrl);
            }
        }
    }

    /**
     * Appends the separator after every non-empty tag, so the result ends with one: tags a, empty,
     * b give a, separator, b, separator.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder tagsString = new StringBuilder();

            for (String s : tags) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                tagsString.append(s);
                tagsString.append(StringDecoder.decryptString(new byte[] {}, 55));
            }

            return tagsString.toString();
        }

        return null;
    }

    private static ArrayList<String> splitTags(String tagsString) {
        // Null or empty input gives null, unlike a string of only separators, which gives an empty
        // list.
        if (TextUtils.isEmpty(tagsString)) {
            return null;
        }

        ArrayList<String> list = new ArrayList<>();
        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces; the loop below drops the remaining empty ones, such as those between two
        // adjacent separators.
        String[] array = tagsString.split(StringDecoder2.decode(new byte[] {}, 113));

        if (array != null && array.length > 0) {
            for (String s : array) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
