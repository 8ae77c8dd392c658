package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class VivoUnionCommand extends BaseCommand {
    public static final int CODE = 10024;

    public VivoUnionCommand() {
        super(CODE);
    }

    public void setCommandParams(String action, String params) {
        putParam("action", action);
        putParam("params", params);
    }
}
