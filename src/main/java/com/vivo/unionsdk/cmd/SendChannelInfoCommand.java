package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class SendChannelInfoCommand extends BaseCommand {
    public static final int CODE = 10022;

    public SendChannelInfoCommand() {
        super(CODE);
    }

    public void setParams(String channelInfo) {
        putParam("channel", channelInfo);
    }
}
