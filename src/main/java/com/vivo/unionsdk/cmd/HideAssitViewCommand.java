package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class HideAssitViewCommand extends BaseCommand {
    public static final int CODE = 10018;

    public HideAssitViewCommand() {
        super(CODE);
    }

    public void setCommandParams(long delay, String accountId) {
        putParam("delay", delay);
        putParam("accountId", accountId);
    }
}
