package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public static final int CODE = 10007;

    public QueryVibrateEnableStatusCommand() {
        super(CODE);
    }
}
