package com.vivo.httpdns;

/** Options of one app's HTTP-DNS client. */
public class ConfigOptions {
    private final int sensitiveFlag;
    private String appKey;
    private String packageName;
    private BaseCollector collector;

    private ConfigOptions(Builder builder) {
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    /** Whether network details (such as the Wi-Fi name) may be read: not with sensitive flag 0. */
    public boolean getNetworkDetail() {
        return sensitiveFlag != 0;
    }

    public static class Builder {
        private int sensitiveFlag;

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
