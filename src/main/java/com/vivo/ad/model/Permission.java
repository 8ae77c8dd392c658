package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** One permission that an ad's app asks for, as the server lists it. */
public class Permission implements Serializable {
    private final String json;

    public Permission(JSONObject json) {
        this.json = String.valueOf(json);
    }

    @Override
    public String toString() {
        return json;
    }
}
