package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class QueryOrderCommand extends BaseCommand {
    public static final int CODE = 10006;

    public QueryOrderCommand() {
        super(CODE);
    }
}
