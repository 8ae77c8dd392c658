package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Device ids kept from an earlier read. */
public class IdStore {
    private final SharedPreferences prefs;

    public IdStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_ids", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
