package com.vivo.mobilead.request;

import com.vivo.ad.model.AdInfo;

import java.util.List;

/** Receives the ads of one ad-list request, or its error. */
public interface AdCallback {
    void onSuccess(List<AdInfo> ads);

    void onFailure(int code, String message);
}
