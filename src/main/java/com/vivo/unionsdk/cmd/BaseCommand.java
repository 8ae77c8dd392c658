package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** One command on the channel between the SDK and the service app: a code and its string parameters. */
public class BaseCommand {
    private final int commandCode;
    protected final Map<String, String> params = new HashMap<>();

    public BaseCommand(int commandCode) {
        this.commandCode = commandCode;
    }

    public int getCommandCode() {
        return commandCode;
    }

    public String getCommandKey() {
        return String.valueOf(commandCode);
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    public String getParam(String key) {
        return params.get(key);
    }

    protected void putParam(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandCode + ")" + params;
    }
}
