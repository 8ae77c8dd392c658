package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** The play-time limit for minors that the account page switches on or off for a game. */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    private String gameName;
    private boolean active;

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String gameName, boolean close) {
        this.gameName = gameName;
        this.active = !close;
        LOG.i("AntiAddiction", gameName + " limit " + (active ? "on" : "off"));
    }

    public boolean isActive() {
        return active;
    }
}
