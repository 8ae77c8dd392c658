package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class MissOrderHandlerCommand extends BaseCommand {
    public static final int CODE = 10005;

    public MissOrderHandlerCommand() {
        super(CODE);
    }
}
