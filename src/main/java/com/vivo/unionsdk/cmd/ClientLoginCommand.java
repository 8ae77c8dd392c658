package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ClientLoginCommand extends BaseCommand {
    public static final int CODE = 10012;

    public ClientLoginCommand() {
        super(CODE);
    }

    public void setCommandParams(String loginConfig, boolean accountCenterCheck) {
        putParam("loginConfig", loginConfig);
        putParam("accountCenterCheck", accountCenterCheck);
    }
}
