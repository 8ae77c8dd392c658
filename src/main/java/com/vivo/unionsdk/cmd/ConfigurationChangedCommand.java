package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class ConfigurationChangedCommand extends BaseCommand {
    public static final int CODE = 10003;

    public ConfigurationChangedCommand() {
        super(CODE);
    }
}
