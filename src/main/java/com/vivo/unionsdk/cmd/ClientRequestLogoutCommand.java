package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int CODE = 10013;

    public ClientRequestLogoutCommand() {
        super(CODE);
    }

    public void setCommandParams(int reasonCode) {
        putParam("reason", reasonCode);
    }
}
