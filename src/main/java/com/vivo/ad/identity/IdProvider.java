/*
 * Returns the current identity key. It generates a new key when none is stored or the stored one
 * has outlived its expiry, and otherwise reuses the stored key. Elapsed time is counted in seconds
 * from the stored timestamp. The whole method holds the class lock, so two concurrent callers
 * cannot both generate a key.
 */
package com.vivo.ad.identity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class IdProvider {
    public static synchronized String getId(Context context, SharedPreferences preferences) {
        String identityKey;
        IdStore idStore = IdStore.from(context, preferences);
        long now = System.currentTimeMillis();
        String id = idStore.getStoredId();
        long storedTime = idStore.getTimestamp();
        // Taking the absolute difference copes with a clock set backwards; for example, a stored
        // 1,000,000 ms and a current 901,000 ms give 99 seconds.
        long elapsed = Math.abs(now - storedTime) / 1000;
        if (TextUtils.isEmpty(id) || elapsed > idStore.getExpiry()) {
            identityKey = IdFetcher.generateId(context, idStore, now);
            if (DebugLog.enabled) {
                String message = StringDecoder2.decode(new byte[]{}, 189) + identityKey + StringDecoder.decryptString(new byte[]{}, 46) + storedTime + StringDecoder.decryptString(new byte[]{}, 23) + idStore.getExpiry();
                String tag = StringDecoder.decryptString(new byte[]{}, 213);
                DebugLog.info(tag, message);
            }
        } else {
            if (elapsed > idStore.getRefreshInterval()) {
                // Past the refresh interval but still within expiry, only the timestamp moves
                // forward, so the same key is kept and the expiry window starts again; with the
                // default limits, a call more than 14400 s after the last save restarts the 28800
                // s window.
                idStore.saveTimestamp(now);
                if (DebugLog.enabled) {
                    String message = StringDecoder2.decode(new byte[]{}, 220) + id + StringDecoder2.decode(new byte[]{}, 77) + storedTime + StringDecoder.decryptString(new byte[]{}, 60) + idStore.getRefreshInterval();
                    String tag = StringDecoder2.decode(new byte[]{}, 220);
                    DebugLog.info(tag, message);
                }
            } else if (DebugLog.enabled) {
                String message = StringDecoder.decryptString(new byte[]{}, 29) + id + StringDecoder2.decode(new byte[]{}, 45) + storedTime + StringDecoder.decryptString(new byte[]{}, 11) + idStore.getRefreshInterval();
                String tag = StringDecoder.decryptString(new byte[]{}, 148);
                DebugLog.info(tag, message);
            }
            identityKey = id;
        }
        return identityKey;
    }
}
