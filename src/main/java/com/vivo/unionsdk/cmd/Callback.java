package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

/** A command the service app sends to the SDK; CommandClient makes it from its code and runs it. */
public abstract class Callback extends BaseCommand {

    public Callback(int commandCode) {
        super(commandCode);
    }

    /** Reads the parameters from the command's JSON; false when they cannot be read. */
    public boolean parse(String json) {
        params.clear();
        if (json == null || json.isEmpty()) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public abstract void doExec(Context context, boolean isDataValid);
}
