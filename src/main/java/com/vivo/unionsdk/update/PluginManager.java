package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/** The installed SDK plugin's record (UpdateInfo), kept in the app's preferences. */
public class PluginManager {
    private static PluginManager instance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public UpdateInfo getUpdateInfo() {
        String json = prefs.getString("plugin", null);
        return TextUtils.isEmpty(json) ? null : UpdateInfo.fromJsonString(json);
    }

    public void save(UpdateInfo info) {
        prefs.edit().putString("plugin", UpdateInfo.toJsonString(info)).apply();
    }

    /** Whether the plugin with this digest is the one installed, and its file is still there. */
    public boolean isInstalled(String digest) {
        UpdateInfo info = getUpdateInfo();
        return info != null && TextUtils.equals(info.fileName, digest) && info.fileHash != null
                && new File(info.fileHash).exists();
    }
}
