package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.params.ReportEntry;

/** A command to the service app. */
public class RestoreLoginStateCommand extends BaseCommand {
    public static final int CODE = 10015;

    public RestoreLoginStateCommand() {
        super(CODE);
    }

    public void setCommandPrams(ReportEntry entry) {
        putParam("openId", entry.getOpenId());
        putParam("token", entry.getToken());
        putParam("userName", entry.getUserName());
    }

    public void addParentParam(ReportEntry parent) {
        putParam("parentOpenId", parent.getOpenId());
        putParam("parentToken", parent.getToken());
    }
}
