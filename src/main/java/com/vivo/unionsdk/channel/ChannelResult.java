package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataResult;

/** The channel server's answer: whether the channel check passed and the channel is enabled. */
public class ChannelResult extends DataResult {
    private String message;
    private boolean enabled;

    public boolean isSuccess() {
        return getCode() == 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
