package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class GameVibrateCommand extends BaseCommand {
    public static final int CODE = 10016;

    public GameVibrateCommand() {
        super(CODE);
    }

    public void setEffectID(int effectId) {
        putParam("effectId", effectId);
    }
}
