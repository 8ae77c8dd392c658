package com.vivo.unionsdk.open;

import java.util.Map;

/** The game's SDK configuration; it travels to the loaded client as a string map. */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_SELF_CHECK = "selfCheck";
    private static final String KEY_PROCESS = "processName";
    private static final String KEY_PRIVACY = "passPrivacy";

    private int appType = -1;
    private boolean selfCheck = true;
    private String processName;
    private boolean passPrivacy = true;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public void setSelfCheck(boolean selfCheck) {
        this.selfCheck = selfCheck;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        map.put(KEY_PRIVACY, String.valueOf(passPrivacy));
        if (processName != null) {
            map.put(KEY_PROCESS, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        if (map.containsKey(KEY_APP_TYPE)) {
            appType = Integer.parseInt(map.get(KEY_APP_TYPE));
        }
        if (map.containsKey(KEY_SELF_CHECK)) {
            selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        }
        if (map.containsKey(KEY_PRIVACY)) {
            passPrivacy = Boolean.parseBoolean(map.get(KEY_PRIVACY));
        }
        processName = map.get(KEY_PROCESS);
    }
}
