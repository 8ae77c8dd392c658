package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdConfigResponse;

import org.json.JSONObject;

/** Keeps the last SDK config the server sent. */
public class AdConfigManager2 {
    private static final AdConfigManager2 INSTANCE = new AdConfigManager2();
    private volatile AdConfigResponse configResponse;

    public static AdConfigManager2 getInstance() {
        return INSTANCE;
    }

    public AdConfigResponse parseConfig(JSONObject config) {
        AdConfigResponse response = new AdConfigResponse();
        response.status = config == null ? 0 : 1;
        response.config = config;
        configResponse = response;
        return response;
    }

    public AdConfigResponse getConfigResponse() {
        return configResponse;
    }

    /** The config as the server sent it ("" before any). */
    public String getConfigInfo() {
        AdConfigResponse response = configResponse;
        return response == null || response.config == null ? "" : response.config.toString();
    }
}
