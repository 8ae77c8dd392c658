package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ShowSecretaryCommand extends BaseCommand {
    public static final int CODE = 10010;

    public ShowSecretaryCommand() {
        super(CODE);
    }
}
