package com.vivo.ad.model;

import java.io.Serializable;

/** Where an ad came from (network or cache) and which of its reports were sent. */
public class CacheInfo implements Serializable {
    private String key = "";
    private int cacheType;
    private boolean showReported;
    private boolean clickReported;

    public String getKey() {
        return key;
    }

    public int getCacheType() {
        return cacheType;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }
}
