package com.vivo.unionsdk.cmd;

/** A command to the service app. */
public class RegisterLoginCommand extends BaseCommand {
    public static final int CODE = 10014;

    public RegisterLoginCommand() {
        super(CODE);
    }

    public void setCommandParams(String userName, String password, String phone, String smsCode) {
        putParam("userName", userName);
        putParam("password", password);
        putParam("phone", phone);
        putParam("smsCode", smsCode);
    }
}
