package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ClientLaunchCommand extends BaseCommand {
    public static final int CODE = 10011;

    public ClientLaunchCommand() {
        super(CODE);
    }

    public void setParams(String channelParams, String packageVersion) {
        putParam("channel", channelParams);
        putParam("pkgVersion", packageVersion);
    }
}
