package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A withholding agreement the game asks the player to sign. */
public class SignPayInfo {
    private final String appId;
    private final String cpAgreementNo;
    private String uid;

    public SignPayInfo(String appId, String cpAgreementNo, String uid) {
        this.appId = appId;
        this.cpAgreementNo = cpAgreementNo;
        this.uid = uid;
    }

    /** Whether the agreement names its app and number. */
    public boolean check() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        return map;
    }

    @Override
    public String toString() {
        return "SignPayInfo" + toMapParams();
    }
}
