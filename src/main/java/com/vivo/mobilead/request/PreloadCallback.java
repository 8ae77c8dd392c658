package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/** The outcome of preloading an ad's resource into the disk cache. */
public interface PreloadCallback {
    void onSuccess();

    void onFailure(AdError error);
}
