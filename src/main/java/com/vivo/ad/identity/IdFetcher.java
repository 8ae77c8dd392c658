/*
 * Creates a random identity key and saves it with its timestamp, then asks a content provider, on
 * a background thread, for refresh and expiry limits that are written back through IdStore.
 * generateId returns the key at once, without waiting for the provider. doRequest sends the key in
 * a Bundle through ContentResolver.call, parses the returned string as JSON, and passes the two
 * limits to IdStore.saveLimits. Every failure is caught and only logged, so callers never see an
 * exception from the request.
 */
package com.vivo.ad.identity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IdFetcher {
    /**
     * Created lazily and shared by every generateId call; the null check here has no lock, and the
     * shown caller, IdProvider.getId, holds its class lock.
     */
    private static ExecutorService executor;
    
    public static void requestConfig(Context context, String identityKey, IdStore idStore) {
        doRequest(context, identityKey, idStore);
    }
    
    private static void doRequest(Context context, String identityKey, IdStore idStore) {
        long refreshInterval;
        long expiry;
        boolean success = false;
        try {
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 236));
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decryptString(new byte[]{}, 165), identityKey);
            Bundle response = context.getContentResolver().call(uri, StringDecoder.decryptString(new byte[]{}, 178), null, extras);
            if (response != null) {
                String responseStr = response.getString(StringDecoder2.decode(new byte[]{}, 174));
                String tag = StringDecoder2.decode(new byte[]{}, 95);
                DebugLog.info(tag, StringDecoder.decryptString(new byte[]{}, 38) + responseStr);
                if (!TextUtils.isEmpty(responseStr)) {
                    // a non-empty response counts as handled, even if it cannot be parsed
                    success = true;
                    try {
                        JSONObject jsonResponse = new JSONObject(responseStr);
                        int code = jsonResponse.optInt(StringDecoder.decryptString(new byte[]{}, 181));
                        String message = jsonResponse.optString(StringDecoder2.decode(new byte[]{}, 90));
                        // A missing limit defaults to -1, which saveLimits treats as absent and
                        // does not store.
                        refreshInterval = jsonResponse.optLong(StringDecoder.decryptString(new byte[]{}, 99), -1L);
                        expiry = jsonResponse.optLong(StringDecoder.decryptString(new byte[]{}, 144), -1L);
                        idStore.saveLimits(refreshInterval, expiry);
                        String resultTag = StringDecoder.decryptString(new byte[]{}, 30);
                        DebugLog.info(resultTag, StringDecoder2.decode(new byte[]{}, 9) + code + StringDecoder2.decode(new byte[]{}, 159) + message + StringDecoder2.decode(new byte[]{}, 221) + refreshInterval + StringDecoder.decryptString(new byte[]{}, 166) + expiry);
                    } catch (JSONException e) {
                        DebugLog.error(StringDecoder.decryptString(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 95), e);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from parsing the URI or calling the provider ends up here with success
            // still false, so the fallback log below also runs.
            DebugLog.error(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decryptString(new byte[]{}, 179), e);
        }
        if (!success) {
            String tag = StringDecoder.decryptString(new byte[]{}, 144);
            String message = StringDecoder.decryptString(new byte[]{}, 175);
            DebugLog.info(tag, message);
        }
    }
    
    public static String generateId(Context context, IdStore idStore, long timestamp) {
        // Math.abs keeps the key non-negative except for Integer.MIN_VALUE, whose absolute value
        // stays negative, so that key starts with a minus sign.
        String identityKey = Integer.toString(Math.abs(new Random().nextInt()));
        idStore.saveId(identityKey, timestamp);
        if (executor == null) {
            // With zero core threads and a three-second keep-alive, the single worker exits when
            // idle; the unbounded queue runs requests one at a time in the order they were
            // submitted.
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                IdFetcher.requestConfig(context, identityKey, idStore);
            }
        });
        return identityKey;
    }
}
