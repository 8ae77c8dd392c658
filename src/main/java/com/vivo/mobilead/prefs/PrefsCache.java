/*
 * Lazy, process-wide singleton around one private SharedPreferences file, opened through the
 * context held by AdContextManager. If that context is null when the instance is first built,
 * writes do nothing and reads return an empty string.
 */
package com.vivo.mobilead.prefs;

import app.strings.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdContextManager;

public class PrefsCache {
    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private volatile static PrefsCache instance;
    private SharedPreferences prefs;

    /**
     * This runs only once, so prefs stays null for the life of the process if no context existed
     * at first use.
     */
    private PrefsCache() {
        if(AdContextManager.getInstance().getContext()!=null){
            prefs = AdContextManager.getInstance().getContext().getSharedPreferences(
                StringDecoder2.decode(new byte[]{}, 200),
                Context.MODE_PRIVATE
            );
        }
    }


    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    public void putString2(String key, String value) {
        if(prefs == null){
            return;
        }
        // commit writes to disk synchronously and blocks the caller, and its success flag is
        // ignored.
        prefs.edit()
            .putString(key, value)
            .commit();
    }


    public  String getString(String key){
        if(prefs == null){
            return "";
        }
        return prefs.getString(key,"");
    }


    public void clearPending(){
        if(prefs == null){
            return;
        }
        String pendingRequest = prefs.getString(StringDecoder2.decode(new byte[]{}, 249),"");
        // Only when the checked entry holds text is the other entry overwritten with an empty
        // string, and no key is removed.
        if (!TextUtils.isEmpty(pendingRequest)) {
            prefs.edit().putString(StringDecoder2.decode(new byte[]{}, 60),"").commit();
        }
    }
}
