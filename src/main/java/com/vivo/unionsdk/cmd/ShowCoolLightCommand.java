package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ShowCoolLightCommand extends BaseCommand {
    public static final int CODE = 10017;

    public ShowCoolLightCommand() {
        super(CODE);
    }

    public void setLevel(int level) {
        putParam("level", level);
    }
}
