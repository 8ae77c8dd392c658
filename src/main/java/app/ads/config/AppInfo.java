package app.ads.config;

public interface AppInfo<C extends Object> {
    public String getAppId();

    public String getPackageName();

    public String getVersionCode();

    public String getVersionName();
}
