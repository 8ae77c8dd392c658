package com.vivo.mobilead.model;

import org.json.JSONObject;

/** The SDK config the server sent: 1 when it came, and its content. */
public class AdConfigResponse {
    public int status;
    public JSONObject config;
}
