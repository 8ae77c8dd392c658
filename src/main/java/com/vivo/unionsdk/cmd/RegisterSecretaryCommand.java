package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class RegisterSecretaryCommand extends BaseCommand {
    public static final int CODE = 10008;

    public RegisterSecretaryCommand() {
        super(CODE);
    }
}
