package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.Helpers;

/** The service app's answer to GetRealNameInfoCommand: whether the player is verified, and the age (-1 unknown). */
public class RealNameInfoCommand extends Callback {
    public static final int CODE = 50206;

    public RealNameInfoCommand() {
        super(CODE);
    }

    @Override
    public void doExec(Context context, boolean isDataValid) {
        int age = isDataValid ? Helpers.stringToInt(getParam("age"), -1) : -1;
        UnionSdkManager.getInstance().notifyRealNameInfoResult(Boolean.parseBoolean(getParam("isRealName")), age);
    }
}
