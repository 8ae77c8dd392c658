package com.vivo.mobilead.callback;

/** Told of an ad's error; the ad formats hold one (MiscUtil clears it when it releases them). */
public interface ErrorCallback {
}
