package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

/** The player's answer to the service app's exit prompt: confirmed, or went back to the game. */
public class ExitResultCommand extends Callback {
    public static final int CODE = 50205;

    public ExitResultCommand() {
        super(CODE);
    }

    @Override
    public void doExec(Context context, boolean isDataValid) {
        if (isDataValid && Boolean.parseBoolean(getParam("confirm"))) {
            UnionSdkManager.getInstance().onExitConfirmed(getParam("callbackId"));
        } else {
            UnionSdkManager.getInstance().ignoreCallback(getParam("callbackId"));
        }
    }
}
