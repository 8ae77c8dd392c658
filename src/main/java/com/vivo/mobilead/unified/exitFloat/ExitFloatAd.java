package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdInfo;

/** One ad of the exit float. */
public class ExitFloatAd {
    private final AdInfo adInfo;

    public ExitFloatAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
