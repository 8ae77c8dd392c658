package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ad.model.AdLabelValue;

/**
 * Stand-in for the phone maker's app-store service, which opens an ad's page in the store app. The service is on
 * the maker's phones only: it knows no ad and opens nothing, so the click falls back to the ad's own link.
 */
public class AdPackageChecker {
    private static final AdPackageChecker INSTANCE = new AdPackageChecker();

    public static AdPackageChecker getInstance(Context context) {
        return INSTANCE;
    }

    public boolean checkAd(String token) {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean open(AdLabelValue value) {
        return false;
    }
}
