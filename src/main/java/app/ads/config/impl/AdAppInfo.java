package app.ads.config.impl;

import app.ads.config.AppInfo;

import com.bytedance.sdk.openadsdk.TTAdConfig;

public class AdAppInfo implements AppInfo<TTAdConfig> {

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
