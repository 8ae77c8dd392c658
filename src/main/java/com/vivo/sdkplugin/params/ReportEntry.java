/*
 * Extends the shared report fields with an enabled flag and a name, converting to and from string
 * maps. It also serves as the login account record: setUserId writes one id into openId, uid and
 * appId, making the account id the key PluginRegistry uses.
 */
package com.vivo.sdkplugin.params;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class ReportEntry extends ReportParams {
    private String name;

    public boolean enabled;

    public ReportEntry() {
        // An entry starts disabled, and fromMap keeps that when the map has no enable value.
        this.enabled = false;
    }

    public static ReportEntry fromMap(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            ReportEntry pe = new ReportEntry();

            String enable = map.get(StringDecoder2.decode(new byte[] {}, 183));
            if (!TextUtils.isEmpty(enable)) {
                // Only the exact string 1 enables; any other non-empty value, such as true,
                // disables.
                pe.setEnabled(String.valueOf(1).equals(enable));
            }

            String name = map.get(StringDecoder2.decode(new byte[] {}, 90));
            if (!TextUtils.isEmpty(name)) {
                pe.setName(name);
            }

            // Runs after the entry's own keys, so the shared fields come from the same map; a null
            // or empty map instead logs and returns null.
            ReportParams.applyMap(map, pe);
            return pe;
        } else {
            LOG.e(StringDecoder2.decode(new byte[] {}, 85),
                    StringDecoder.decryptString(new byte[] {}, 70));
        }

        return null;
    }

    public boolean hasSourceId() {
        return !TextUtils.isEmpty(sourceId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        // The enable flag is always written, as 1 or 0, while name and the shared fields appear
        // only when non-empty.
        String enable = String.valueOf(enabled ? 1 : 0);
        map.put(StringDecoder2.decode(new byte[] {}, 87), enable);

        if (!TextUtils.isEmpty(name)) {
            map.put(StringDecoder2.decode(new byte[] {}, 26), name);
        }

        fillMap(map);
        return map;
    }

    public String getSourceOrPkg() {
        // Falls back to appId, not pkgName, when no sourceId is set.
        if (!TextUtils.isEmpty(sourceId)) {
            return sourceId;
        }

        return appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Only debug builds get the field dump including the token; otherwise the inherited
        // toString is used.
        if (LOG.DEBUG) {
            return StringDecoder2.decode(new byte[] {}, 95)
                    + appId + StringDecoder2.decode(new byte[] {}, 56) + sourceId + StringDecoder2.decode(new byte[] {}, 242)
                    + channel + StringDecoder2.decode(new byte[] {}, 147)
                    + enabled + StringDecoder2.decode(new byte[] {}, 151)
                    + token + StringDecoder.decryptString(new byte[] {}, 32);
        }
        return super.toString();
    }

    // The account this entry stands for when it is the login model (the account id is its registry key, appId).
    private String openId;
    private String uid;
    private String authToken;
    private String userName;
    private String password;
    private String phone;
    private String smsCode;
    private String parentId;

    public String getOpenId() {
        return openId;
    }

    /**
     * Returns the shared token field, holding whatever setUserToken, setToken or applyMap wrote
     * last.
     */
    public String getToken() {
        return token;
    }

    public String getAuthToken() {
        return authToken;
    }

    /** The token that stands in when the login gave no auth token: the extra data of the login. */
    public String getBackupToken() {
        return extra;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountId() {
        return appId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAppName() {
        return title;
    }

    /**
     * Returns the local version field only, without following sourceId as resolveVersion does.
     */
    public String getVersionName() {
        return version;
    }

    public boolean hasParent() {
        // A non-empty parentId marks a sub-account, so isSubAccount and hasParent always agree.
        return !TextUtils.isEmpty(parentId);
    }

    public boolean isSubAccount() {
        return hasParent();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUserId(String userId) {
        // All three ids get the same value, overwriting any appId read by fromMap and so changing
        // the key this entry would be registered under.
        this.openId = userId;
        this.uid = userId;
        this.appId = userId;
    }

    public void setUserToken(String userToken) {
        // Also sets the shared token, so toMap and fillMap write the login token.
        this.authToken = userToken;
        this.token = userToken;
    }

    public void setExtraData(String extraData) {
        setExtra(extraData);
    }
}
