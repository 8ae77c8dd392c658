package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ShowAssitViewCommand extends BaseCommand {
    public static final int CODE = 10019;

    public ShowAssitViewCommand() {
        super(CODE);
    }

    public void setCommandParams(int width, int height, boolean fullScreen, String accountId) {
        putParam("width", width);
        putParam("height", height);
        putParam("fullScreen", fullScreen);
        putParam("accountId", accountId);
    }
}
