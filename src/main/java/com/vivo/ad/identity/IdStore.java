/*
 * Wraps one SharedPreferences instance to read and write the stored identity key, its timestamp,
 * and two limits in seconds: the refresh interval and the expiry. Getters fall back to fixed
 * defaults when nothing is stored, and writers commit asynchronously with apply().
 */
package com.vivo.ad.identity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdStore {
    @NonNull
    private SharedPreferences prefs;
    
    private IdStore(@NonNull SharedPreferences preferences) {
        this.prefs = preferences;
    }
    
    public static IdStore from(Context context, @Nullable SharedPreferences preferences) {
        if (preferences == null) {
            // A null argument falls back to the process-wide instance from PrefsHolder, which is
            // why IdProvider may pass null.
            preferences = PrefsHolder.getPrefs(context);
        }
        return new IdStore(preferences);
    }
    
    private SharedPreferences getPrefs() {
        return this.prefs;
    }
    
    public long getRefreshInterval() {
        // Defaults to 14400 seconds, four hours, when unset.
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 217), 14400L);
    }
    
    @Nullable
    public String getStoredId() {
        return getPrefs().getString(StringDecoder2.decode(new byte[]{}, 175), null);
    }
    
    public long getTimestamp() {
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 232), 0L);
    }
    
    public void saveLimits(long refreshInterval, long expiry) {
        // Skips the edit entirely when both values are non-positive. Each positive value is stored
        // on its own, so a refreshInterval of 600 with an expiry of -1 writes only the interval.
        if (!(refreshInterval <= 0 && expiry <= 0)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (refreshInterval > 0) {
                editor.putLong(StringDecoder.decryptString(new byte[]{}, 35), refreshInterval);
            }
            if (expiry > 0) {
                editor.putLong(StringDecoder2.decode(new byte[]{}, 185), expiry);
            }
            editor.apply();
        }
    }
    
    public void saveTimestamp(long timestamp) {
        getPrefs().edit().putLong(StringDecoder.decryptString(new byte[]{}, 44), timestamp).apply();
    }
    
    public long getExpiry() {
        // Defaults to 28800 seconds, eight hours, when unset.
        return getPrefs().getLong(StringDecoder.decryptString(new byte[]{}, 74), 28800L);
    }
    
    public void saveId(String id, long timestamp) {
        getPrefs().edit().putString(StringDecoder2.decode(new byte[]{}, 194), id).putLong(StringDecoder2.decode(new byte[]{}, 62), timestamp).apply();
    }
}
