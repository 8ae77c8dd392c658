package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public static final int CODE = 10002;

    public ClientReconnectRemoteCommand() {
        super(CODE);
    }
}
