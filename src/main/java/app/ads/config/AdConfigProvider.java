package app.ads.config;

import app.ads.config.impl.AdAppInfo;

public class AdConfigProvider {

    public final AdAppInfo config;

    public static AdConfigProvider getInstance(){
        return instance;
    }

    public static final AdConfigProvider instance = new AdConfigProvider();

    public AdConfigProvider() {
        config  = new AdAppInfo();
    }

    public AppInfo getAppInfo(int adType) {
        return config;
    }
}
