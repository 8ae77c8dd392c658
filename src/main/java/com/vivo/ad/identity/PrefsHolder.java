/*
 * Lazily opens one private-mode SharedPreferences file and caches it in a volatile static field;
 * double-checked locking means concurrent first calls open it only once, and later calls skip the
 * lock.
 */
package com.vivo.ad.identity;

import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PrefsHolder {
    private static volatile SharedPreferences prefs;
    
    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 205), 0);
                }
            }
        }
        return prefs;
    }
}
