package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.account.UnionSdkManager;

/** The service app's answer to the login page: the account that logged in, or that the player cancelled. */
public class LoginResultCommand extends Callback {
    public static final int CODE = 50204;

    public LoginResultCommand() {
        super(CODE);
    }

    @Override
    public void doExec(Context context, boolean isDataValid) {
        if (!isDataValid || !"0".equals(getParam("result"))) {
            UnionSdkManager.getInstance().onLogoutRequest(getParam("result"));
            return;
        }
        ReportEntry entry = new ReportEntry();
        entry.setUserId(getParam("openId"));
        entry.setUserToken(getParam("authToken"));
        entry.setUserName(getParam("userName"));
        entry.setExtraData(getParam("extra"));
        PluginRegistry.getInstance().register(context.getPackageName(), entry, null);
        UnionSdkManager.getInstance().onAccountLogin(entry);
    }
}
