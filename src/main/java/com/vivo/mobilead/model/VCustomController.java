package com.vivo.mobilead.model;

/** The host app's privacy hook: it overrides what it lets the SDK read. */
public abstract class VCustomController {

    public String getImei() {
        return null;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }
}
