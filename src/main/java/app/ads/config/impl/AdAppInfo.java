package app.ads.config.impl;

import app.ads.config.AppInfo;



public class AdAppInfo implements AppInfo<Object> {

    public String appId;
    public String packageName;
    public String versionName;
    public String versionCode;

    public AdAppInfo() {

    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
