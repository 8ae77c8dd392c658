package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class CancelVibrateCommand extends BaseCommand {
    public static final int CODE = 10001;

    public CancelVibrateCommand() {
        super(CODE);
    }
}
