package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class SendCompleteOrderCommand extends BaseCommand {
    public static final int CODE = 10023;

    public SendCompleteOrderCommand() {
        super(CODE);
    }

    public void setParams(String transNos) {
        putParam("transNos", transNos);
    }
}
