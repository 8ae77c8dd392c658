package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class RequestCommunityCommand extends BaseCommand {
    public static final int CODE = 10009;

    public RequestCommunityCommand() {
        super(CODE);
    }
}
