package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class GetRealNameInfoCommand extends BaseCommand {
    public static final int CODE = 10004;

    public GetRealNameInfoCommand() {
        super(CODE);
    }
}
