package com.ad.vivo;

import android.app.Activity;

import ad.floaticon.VivoAdManager2;
import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;
import app.ads.manager.AdSourceAdapter;

/**
 * The ad plugin for the phone maker's ad SDK: AdManager3 loads it by name and hands it the slots whose plugin
 * (AdRequest.getAdSourceName) is {@link #NAME}; VivoAdManager2 does the work. VivoAdManager2 hears the activity
 * events itself, so the plugin's lifecycle hooks stay empty.
 */
public class VivoAdapter extends AdSourceAdapter {
    public static final String NAME = "vivo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean init(Activity activity) {
        return VivoAdManager2.getInstance().init();
    }

    @Override
    public void loadAD(AdRequest request) {
        VivoAdManager2.getInstance().loadAD(request);
    }

    @Override
    public void openAD(AdRequest request, AdCallback callback) {
        VivoAdManager2.getInstance().openAD(request, callback);
    }

    @Override
    public void closeAD(AdRequest request) {
        VivoAdManager2.getInstance().closeAD(request);
    }

    @Override
    public void clearTimeOutAd(AdRequest request) {
        VivoAdManager2.getInstance().clearTimeOutAd(request);
    }

    /** An ad that is not ready is loaded again. */
    @Override
    public void checkAD(AdRequest request) {
        if (request.getLoadState() != AdRequest.STATE_READY) {
            VivoAdManager2.getInstance().loadAD(request);
        }
    }

    /** The scene is the splash slot's key and its id the ad type; the app and unit codes go to the SDK. */
    @Override
    public void openSplash(String scene, String sceneId, String appCode, String unitCode) {
        VivoAdManager2.getInstance().openSplash(scene, appCode, unitCode, sceneId);
    }

    @Override
    public boolean onBackPressed() {
        return VivoAdManager2.getInstance().onBackPressed();
    }
}
