package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app to check the verify parameters; it answers with ResultCommand. */
public class ParamRequest extends BaseCommand {
    public static final int CODE = 10026;

    public ParamRequest() {
        super(CODE);
    }

    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }
}
