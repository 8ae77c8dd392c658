package com.vivo.unionsdk.plugin;

import android.content.Context;

/** How the SDK reaches the service app (a bound plugin service, or the installed APK); it reports its state. */
public abstract class PayFlowState {
    protected Context context;
    protected StatusListener listener;
    protected String pluginKey;
    protected int clientCode;
    private boolean released;

    /** 0 connected; any other value is a failure the controller handles. */
    public interface StatusListener {
        void onResult(int value);
    }

    public PayFlowState(Context context, String pluginKey, int clientCode, StatusListener listener) {
        this.context = context;
        this.pluginKey = pluginKey;
        this.clientCode = clientCode;
        this.listener = listener;
    }

    public void start() {
        released = false;
        connect();
    }

    public abstract void connect();

    /** Stops reporting: a released state is replaced by a new one. */
    public void release() {
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }
}
