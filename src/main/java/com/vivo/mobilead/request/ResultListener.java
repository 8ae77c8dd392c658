package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdConfigResponse;

/** Receives the SDK config the server sends, or the error of its request. */
public interface ResultListener {
    void onSuccess(AdConfigResponse response);

    void onFailure(int code, String message);
}
