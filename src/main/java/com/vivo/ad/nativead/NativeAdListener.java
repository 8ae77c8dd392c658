package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** What a native ad tells the app: the loaded ads, no ad, a show and a click of one of them. */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> responses);

    void onNoAD(AdError error);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);
}
