package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * The serving side of the command channel, which runs in the service app. In a game's process it serves no app,
 * so it knows the type of none (-1).
 */
public class CommandServer {
    private static CommandServer instance;

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public int getAppType(String packageName) {
        return -1;
    }
}
