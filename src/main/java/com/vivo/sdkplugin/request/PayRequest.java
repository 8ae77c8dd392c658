package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app for the pay info of the verify order; it answers with PayCommand. */
public class PayRequest extends BaseCommand {
    public static final int CODE = 10027;

    public PayRequest() {
        super(CODE);
    }

    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }
}
