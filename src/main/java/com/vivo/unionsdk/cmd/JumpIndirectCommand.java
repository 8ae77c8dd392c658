package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** A command to the service app. */
public class JumpIndirectCommand extends BaseCommand {
    public static final int CODE = 10020;

    public JumpIndirectCommand() {
        super(CODE);
    }

    public void setParams(VivoConstants.JumpType type) {
        putParam("jumpType", type.name());
    }
}
