package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the service app to open one of its pages for the game (the jump type: login, pay, exit ...). */
public class JumpCommand extends BaseCommand {
    public static final int CODE = 10025;
    public static final String KEY_TYPE = "jumpType";

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(CODE);
        if (params != null) {
            this.params.putAll(params);
        }
        putParam(KEY_TYPE, jumpType);
        putParam("callingPackage", activity.getPackageName());
    }
}
